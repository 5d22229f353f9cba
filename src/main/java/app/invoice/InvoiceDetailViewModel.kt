/*
 * Turns one InvoiceDetailModel into display strings and flags held in LiveData for the invoice
 * detail screen. The init block fills most text fields with "--" and sets hasPost to true, so
 * placeholders show before any data arrives. bindInvoiceDetail then overwrites these from the
 * model and keeps the model for later reads. A null model is stored but changes no LiveData, so
 * earlier values remain.
 */
package app.invoice

import app.base2.DisposableViewModel
import app.helper.formatDouble
import app.helper.formatLongDate
import app.helper.isNotEmpty
import com.pelvitec.yihecangtao.activity.model.InvoiceDetailModel
import androidx.lifecycle.MutableLiveData

class InvoiceDetailViewModel : DisposableViewModel() {

    /**
     * Set only through bindInvoiceDetail, so it always matches the model shown last.
     */
    var invoiceDetail: InvoiceDetailModel? = null
        private set

    // 发票状态
    val stateTextLiveData = MutableLiveData<String>("")

    // 收货地址
    val addressLiveData = MutableLiveData<String>("")

    // 收货人
    val receiverLiveData = MutableLiveData<String>("")

    // 联系电话
    val contactLiveData = MutableLiveData<String>("")

    // 地区信息
    val areaLiveData = MutableLiveData<String>("")

    // 邮箱
    val emailLiveData = MutableLiveData<String>("")

    // 发票抬头
    val titleLiveData = MutableLiveData<String>("")

    // 税号
    val taxNumberLiveData = MutableLiveData<String>("")

    // 备注
    val markLiveData = MutableLiveData<String>("")

    // 发票金额
    val moneyLiveData = MutableLiveData<String>("")

    // 申请时间
    val createTimeLiveData = MutableLiveData<String>("")

    // 订单信息
    val orderCountLiveData = MutableLiveData<String>("")

    // 发票类型
    val isPaperLiveData = MutableLiveData<Boolean>(true)

    // 是否有邮寄单号
    val hasPostLiveData = MutableLiveData<Boolean>(false)

    val headingLiveData = MutableLiveData<String>("")

    val subtitleLiveData = MutableLiveData<String>("")


    /**
     * setValue must run on the main thread, so this ViewModel has to be created there; stateText
     * is left empty here rather than set to "--".
     */
    init {
        hasPostLiveData.setValue(true)
        headingLiveData.setValue("--")
        subtitleLiveData.setValue("--")
        receiverLiveData.setValue("--")
        contactLiveData.setValue("--")
        areaLiveData.setValue("--")
        addressLiveData.setValue("--")
        emailLiveData.setValue("--")
        titleLiveData.setValue("--")
        taxNumberLiveData.setValue("--")
        markLiveData.setValue("--")
        moneyLiveData.setValue("--")
        createTimeLiveData.setValue("--")
        orderCountLiveData.setValue("--")
    }

    /**
     * 发票具体信息的显示
     */
    fun bindInvoiceDetail(invoiceDetail: InvoiceDetailModel?) {
        this.invoiceDetail = invoiceDetail
        invoiceDetail?.run {
            // 发票状态
            val stateText = when (state) {
                "WAIT_PAY" -> "待支付"
                "HAVA_OPEN" -> "已开票"
                "INVOICING" -> "开票中"
                "SEND_EAMIL" -> "已发邮件"
                "SEND_POST" -> "已邮寄"
                "UN_OPEN" -> "待开票"
                else -> ""
            }
            // An unknown state code gives an empty string, so the heading then shows only the
            // paper or electronic label.
            stateTextLiveData.setValue(stateText)

            // 地址相关信息
            isPaperLiveData.setValue(type == null || type != 0)
            headingLiveData.setValue((if (type == null || type != 0) "纸质发票" else "电子发票") + stateText)
            // Replaces the true set in init with whether a postNumber is present.
            hasPostLiveData.setValue(isNotEmpty(postNumber))
            receiverLiveData.setValue(receiver)
            contactLiveData.setValue(contact)
            areaLiveData.setValue(area)
            addressLiveData.setValue(address)

            // 发票内容
            emailLiveData.setValue(email)
            titleLiveData.setValue(title)
            taxNumberLiveData.setValue(taxNumber)
            markLiveData.setValue(mark)
            // A null amount keeps "--"; otherwise the formatted number gets the 元 suffix.
            moneyLiveData.setValue(invoiceMoney?.formatDouble()?.let { "${it}元" } ?: "--")
            // A createTime that is null or not numeric yields null here, not "--".
            createTimeLiveData.setValue(createTime?.toLongOrNull()?.formatLongDate("yyyy年MM月dd日 HH:mm"))
            // A null orderList counts as zero, giving "包含0个订单".
            orderCountLiveData.setValue("包含${orderList?.size ?: 0}个订单")
        }
    }
}
