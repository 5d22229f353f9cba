/*
 * Holds the invoice form's state as LiveData and keeps a saved draft of it in MMKV. Five optional
 * company fields each have an edit value and a committed copy; commitFields copies the edit values
 * over, recounts the filled ones into moreOptionsText and writes the draft. The init block adds
 * observers that keep canSubmit current, then restores the draft with loadInvoiceFill. Setting
 * invoiceFee or feeAutoCalc recomputes belowFullMoney from orderList, so orderList should be
 * filled before invoiceFee is assigned.
 */
package app.invoice

import android.util.Log
import androidx.lifecycle.LiveData
import app.base2.DisposableViewModel
import app.core.AppHolder
import app.form.SpanBuilder
import app.helper.color
import app.helper.formatDouble
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.InvoiceFeeModel
import com.pelvitec.yihecangtao.activity.model.OrderModel
import com.tencent.mmkv.MMKV
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class InvoiceFillViewModel : DisposableViewModel() {
    /**
     * The setter sums payMoney over orderList, counting null as 0. For example, orders of 30 and
     * 20 give 50; against a fullMoney of 99, postFeeText becomes the not-free notice followed by
     * the post fee in red. When the sum reaches fullMoney, postFeeText keeps its previous value.
     */
    var invoiceFee: InvoiceFeeModel? = null
        set(value) {
            field = value
            if (value != null) {
                val orderSum = orderList.map { it.payMoney ?: 0.0 }.sum()
                if (orderSum < value.fullMoney) {
                    postFeeText.value = SpanBuilder.create()
                        .appendStyled(
                            AppHolder.get().getString(
                                R.string.invoice_post_fee_not_free,
                                value.fullMoney.formatDouble(),
                            ),
                            color = AppHolder.get().color(R.color.color_333333),
                            size = 14,
                        )
                        .appendStyled(
                            value.postFee.formatDouble() + "元",
                            color = AppHolder.get().color(R.color.color_red),
                            size = 14,
                        ).text
                }
                updateBelowFullMoney()
            }
        }
    val personalTab = MutableLiveData(true)
    val belowFullMoney = MutableLiveData(false)
    val postFeeText = MutableLiveData<CharSequence>()
    /**
     * Overriding setValue makes every change of this flag recompute belowFullMoney. postValue is
     * covered as well, because LiveData delivers it through setValue.
     */
    val feeAutoCalc = object : MutableLiveData<Boolean>(false) {
        override fun setValue(value: Boolean?) {
            super.setValue(value)
            updateBelowFullMoney()
        }
    }
    val isPersonal = MutableLiveData<Boolean>(false)
    val title = MutableLiveData<String>()
    val moreOptionsText = MutableLiveData<String>()

    // Values last committed from the edit fields; these are counted and saved
    var committedCompanyAddress: String? = ""
    val companyAddress = MutableLiveData<String>().apply { this.value = "" }
    var committedCompanyPhone: String? = ""
    val companyPhone = MutableLiveData<String>()
    var committedCompanyBank: String? = ""
    val companyBank = MutableLiveData<String>().apply { this.value = "" }
    var committedBankAccount: String? = ""
    val bankAccount = MutableLiveData<String>()
    var committedMoreMark: String? = ""
    val moreMark = MutableLiveData<String>().apply { this.value = "" }
    val companyAddressError = MutableLiveData<CharSequence>()
    val taxNum = MutableLiveData<String>()
    val receipt = MutableLiveData<String>()
    val phone = MutableLiveData<String>()
    val area = MutableLiveData<String>()
    val address = MutableLiveData<String>()
    val email = MutableLiveData<String>()
    val payType = MutableLiveData<String>()
    val moreError = MutableLiveData<CharSequence>()
    /**
     * Only the exact strings "WX_PAY" and "ALI_PAY" select a payment choice; any other payType, or
     * null, leaves both false.
     */
    val wxSelected: LiveData<Boolean> = payType.map { it == "WX_PAY" }
    val aliSelected: LiveData<Boolean> = payType.map { it == "ALI_PAY" }
    val canSubmit = MutableLiveData(false)
    /**
     * The three index fields default to -1, are restored from the draft's "first", "second" and
     * "third" keys and are saved back unchanged.
     */
    var firstIndex : Int = -1

    var secondIndex0 :Int =-1

    var thirdIndex0 :Int =-1

    /**
     * The observers are registered with observeForever, so they have no lifecycle owner. Because
     * the edit fields already hold values, canSubmit is computed as soon as each observer is
     * added.
     */
    init {
        companyAddress.observeForever {
            canSubmit.value = hasAnyInput()
        }
        companyPhone.observeForever {
            canSubmit.value = hasAnyInput()
        }
        companyBank.observeForever {
            canSubmit.value = hasAnyInput()
        }
        moreMark.observeForever {
            canSubmit.value = hasAnyInput()
        }
        bankAccount.observeForever {
            canSubmit.value = hasAnyInput()
        }
        loadInvoiceFill()
    }
    /**
     * Returns true when at least one of the five edit fields is non-empty; null and "" both count
     * as empty.
     */
    private fun hasAnyInput(): Boolean {
        return !(companyAddress.value.isNullOrEmpty() &&
                companyPhone.value.isNullOrEmpty() &&
                companyBank.value.isNullOrEmpty() &&
                moreMark.value.isNullOrEmpty() &&
                bankAccount.value.isNullOrEmpty())
    }
    private fun updateMoreOptionsText() {
        // Counts the committed fields that are non-null and non-empty. If only the address and
        // phone are filled, the count is 2 and the text is built from "5" and "2". With no filled
        // fields, the text is cleared to "".
        var customSize = 0
        committedCompanyAddress
            ?.let {
                if (it.isNotEmpty()) {
                    customSize++
                }
            }
        committedCompanyPhone
            ?.let {
                if (it.isNotEmpty()) {
                    customSize++
                }
            }
        committedBankAccount
            ?.let {
                if (it.isNotEmpty()) {
                    customSize++
                }
            }
        committedCompanyBank
            ?.let {
                if (it.isNotEmpty()) {
                    customSize++
                }
            }

        committedMoreMark
            ?.let {
                if (it.isNotEmpty()) {
                    customSize++
                }
            }
        if (customSize == 0) {
            moreOptionsText.value = ""
        } else {
            moreOptionsText.value = AppHolder.get().getString(
                R.string.invoice_more_options,
                5.toString(),
                customSize.toString()
            )
        }
    }
    /**
     * While feeAutoCalc is true, the result is always false. Otherwise it compares the order sum
     * with fullMoney, using 0.0 when no fee is set. For example, a sum of 50 against 99 gives
     * true.
     */
    private fun updateBelowFullMoney() {
        if (feeAutoCalc.value != true) {
            val orderSum = orderList.map { it.payMoney ?: 0.0 }.sum()
            belowFullMoney.value = orderSum < (invoiceFee?.fullMoney ?: 0.0)
        } else {
            belowFullMoney.value = false
        }
    }
    val orderList: ArrayList<OrderModel> = ArrayList()
    fun loadInvoiceFill() {
        val mmkv = MMKV.defaultMMKV()
        // Gson returns null when no draft is stored, and in that case nothing is changed.
        val jsonString = mmkv.decodeString("InvoiceFill")
        val data: Map<String, Any>? = Gson().fromJson(
            jsonString,
            object : TypeToken<Map<String, Any>>() {}.type
        )
        if (data != null) {
            // A missing key or a value of another type yields null, which replaces the
            // empty-string defaults given above.
            this.isPersonal.value = data["isPersonal"] as? Boolean
            this.title.value = data["title"] as? String
            this.companyAddress.value = data["companyAddress"] as? String
            this.committedCompanyAddress = data["companyAddress"] as? String
            this.companyPhone.value = data["companyPhone"] as? String
            this.committedCompanyPhone = data["companyPhone"] as? String
            this.companyBank.value = data["companyBank"] as? String
            this.committedCompanyBank = data["companyBank"] as? String
            this.bankAccount.value = data["bankAccount"] as? String
            this.committedBankAccount = data["bankAccount"] as? String
            this.moreMark.value = data["moreMark"] as? String
            this.committedMoreMark = data["moreMark"] as? String
            this.taxNum.value = data["taxNum"] as? String
            this.receipt.value = data["receipt"] as? String
            this.phone.value = data["phone"] as? String
            this.area.value = data["area"] as? String
            this.address.value = data["address"] as? String
            this.email.value = data["email"] as? String
            // Gson reads JSON numbers in an untyped map as Double, so each index is cast to Double
            // and then truncated. A saved 3 comes back as 3.0 and becomes 3; a missing key gives
            // -1.
            firstIndex = (data["first"] as? Double)?.toInt()
                ?: -1
            secondIndex0 =(  data["second"] as? Double)?.toInt()
                ?: -1
            thirdIndex0 =(  data["third"] as? Double)?.toInt() ?: -1
            Log.d("Page", "First = ${data["first"]}")
            Log.d("Page", "Second = ${data["second"]}")
            Log.d("Page", "Third = ${data["third"]}")

            Log.d("Page", "First = $firstIndex")
            Log.d("Page", "Second = $secondIndex0")
            Log.d("Page", "Third = $thirdIndex0")
            // Recomputes the counter text from the restored committed values.
            updateMoreOptionsText()
        }
    }

    fun saveInvoiceFill(){
        // The five company fields are written from their committed copies, and every other entry
        // comes from the current LiveData value.
        val data = mapOf(
            "isPersonal" to isPersonal.value,
            "title" to title.value,
            "companyAddress" to committedCompanyAddress,
            "companyPhone" to committedCompanyPhone,
            "companyBank" to committedCompanyBank,
            "bankAccount" to committedBankAccount,
            "moreMark" to  committedMoreMark,
            "taxNum" to   taxNum.value,
            "receipt" to receipt.value ,
            "phone" to phone.value,
            "area" to  area.value,
            "address" to   address.value,
            "email" to  email.value,
            "first" to firstIndex,
            "second" to secondIndex0,
            "third" to thirdIndex0
        )
        val json = Gson().toJson(data)
        val mmkv = MMKV.defaultMMKV()
        mmkv.encode("InvoiceFill", json)
    }
    /**
     * The lambda ignores its argument and reads the live value instead. For example, 12 characters
     * give "12/60", and null gives "0/60".
     */
    val companyAddressCounter: LiveData<String> = companyAddress.map {
        "${companyAddress.value?.length ?: 0}/${"60"}"
    }
    val companyPhoneCounter: LiveData<String> = companyPhone.map {
        "${companyPhone.value?.length ?: 0}/${"60"}"
    }
    /**
     * Uses an 80-character limit in the text, unlike the 60 shown for the address and phone
     * counters.
     */
    val moreCounter: LiveData<String> = moreMark.map {
        "${moreMark.value?.length ?: 0}/${"80"}"
    }
    /**
     * The order here matters. The committed values are set first, then the count is refreshed, and
     * only then is the draft saved, so the stored draft matches the displayed count.
     */
    fun commitFields() {
        this.committedCompanyAddress = companyAddress.value
        this.committedCompanyPhone = companyPhone.value
        this.committedBankAccount =  bankAccount.value
        this.committedCompanyBank = companyBank.value
        this.committedMoreMark = moreMark.value
        updateMoreOptionsText()
        saveInvoiceFill()
    }
}
