/*
 * Fetches credit information and turns it into three styled texts and a credit-code flag held in
 * LiveData for a screen to observe. update requests the body, converts it on the IO dispatcher and
 * maps any thrown error to a failed response. Only a successful response with non-null data writes
 * the fields, so a failure leaves them unchanged.
 */
package app.credit

import android.graphics.Color
import androidx.lifecycle.MutableLiveData
import app.api.ApiRepository
import app.base2.DisposableViewModel
import app.core.AppHolder
import app.form.SpanBuilder
import app.helper.ZMResponseConverter
import app.helper.formatDouble
import app.helper.runInViewModelScope
import cn.shuxiangmendi.user.R
import com.google.gson.JsonParseException
import com.pelvitec.yihecangtao.activity.model.BillModel
import com.pelvitec.yihecangtao.activity.model.CreditInfo
import com.velviren.core.network.ZMResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

class CreditViewModel : DisposableViewModel() {

    val amountText: MutableLiveData<CharSequence> = MutableLiveData()

    val periodText: MutableLiveData<CharSequence> = MutableLiveData()

    val billAmountText: MutableLiveData<CharSequence> = MutableLiveData()

    val loading: MutableLiveData<Boolean> = MutableLiveData(false)

    val refreshEnabled: MutableLiveData<Boolean> = MutableLiveData(true)

    /**
     * True only when the last successful load returned a non-null, non-empty credit code; false
     * until then.
     */
    val hasCreditCode = MutableLiveData(false)

    val bills: ArrayList<BillModel> = ArrayList()
    /**
     * Returns the same list object as bills, not a copy.
     */
    val orders get() = bills

    fun update() {
        runInViewModelScope {
            // Errors are turned into a failed response with code 110
            val response: ZMResponse<CreditInfo> = try {
                val body = ApiRepository.instance.coroutinesGet("rest/credit/creditInfo")
                withContext(Dispatchers.IO) {
                    // The conversion runs on IO. withContext hands the result back to the calling
                    // context, so the LiveData writes below run after leaving IO.
                    object : ZMResponseConverter<CreditInfo>(body) {}.invoke(body)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                // Each listed network or parse exception gets its own fixed message. Any other
                // error uses its own message, or a fallback text when it has none.
                val message = when (e) {
                    is HttpException, is ConnectException -> "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38"
                    is SocketTimeoutException -> "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6"
                    is JsonParseException -> "\u6570\u636e\u89e3\u6790\u5f02\u5e38"
                    else -> e.message ?: "No Message Error"
                }
                ZMResponse(message, 110, null)
            }
            if (response.success) {
                val data = response.data ?: return@runInViewModelScope

                // Missing fields fall back to zero, so data with no amount still shows the label
                // followed by zero.
                val amount: Double = (data.amount ?: 0.0)
                val accountPeriod: Int = (data.accountPeriod ?: 0)
                val billAmount: Double = (data.billAmount ?: 0.0)

                // RMB
                val sft1 = SpanBuilder.create()
                // All three texts are built the same way: the currency label at size 14, then the
                // value at size 24 in bold, both in white.
                sft1.appendStyled(
                    AppHolder.app().getString(R.string.rmb_label_txt),
                    Color.WHITE, 14
                )
                sft1.appendStyled(
                    amount.formatDouble(),
                    Color.WHITE, 24, bold = true
                )
                amountText.value = sft1.text

                val sft2 = SpanBuilder.create()
                sft2.appendStyled(
                    AppHolder.app().getString(R.string.rmb_label_txt),
                    Color.WHITE, 14
                )
                sft2.appendStyled(
                    accountPeriod.toString(),
                    Color.WHITE, 24, bold = true
                )
                periodText.value = sft2.text

                val sft3 = SpanBuilder.create()
                sft3.appendStyled(
                    AppHolder.app().getString(R.string.rmb_label_txt),
                    Color.WHITE, 14
                )
                sft3.appendStyled(
                    billAmount.formatDouble(),
                    Color.WHITE, 24, bold = true
                )
                billAmountText.value = sft3.text

                hasCreditCode.value = !data.creditCode.isNullOrEmpty()
            }
        }
    }

}
