package app.invoice

import app.base2.DisposableViewModel
import app.helper.formatDouble
import app.helper.formatLongDate
import app.helper.isNotEmpty
import com.pelvitec.yihecangtao.activity.model.InvoiceDetailModel
import d.u.g0

class InvoiceDetailViewModel : DisposableViewModel() {

    var invoiceDetail: InvoiceDetailModel? = null
        private set

    // 发票状态
    val stateTextLiveData = g0<String>("")

    // 收货地址
    val addressLiveData = g0<String>("")

    // 收货人
    val receiverLiveData = g0<String>("")

    // 联系电话
    val contactLiveData = g0<String>("")

    // 地区信息
    val areaLiveData = g0<String>("")

    // 邮箱
    val emailLiveData = g0<String>("")

    // 发票抬头
    val titleLiveData = g0<String>("")

    // 税号
    val taxNumberLiveData = g0<String>("")

    // 备注
    val markLiveData = g0<String>("")

    // 发票金额
    val moneyLiveData = g0<String>("")

    // 申请时间
    val createTimeLiveData = g0<String>("")

    // 订单信息
    val orderCountLiveData = g0<String>("")

    // 发票类型
    val isPaperLiveData = g0<Boolean>(true)

    // 是否有邮寄单号
    val hasPostLiveData = g0<Boolean>(false)

    val headingLiveData = g0<String>("")

    val subtitleLiveData = g0<String>("")


    /**
     * Passes "--" to every text field and true to hasPostLiveData, replacing the constructor
     * values until bindInvoiceDetail receives a detail.
     */
    init {
        hasPostLiveData.p(true)
        headingLiveData.p("--")
        subtitleLiveData.p("--")
        receiverLiveData.p("--")
        contactLiveData.p("--")
        areaLiveData.p("--")
        addressLiveData.p("--")
        emailLiveData.p("--")
        titleLiveData.p("--")
        taxNumberLiveData.p("--")
        markLiveData.p("--")
        moneyLiveData.p("--")
        createTimeLiveData.p("--")
        orderCountLiveData.p("--")
    }

    /**
     * 发票具体信息的显示
     */
    fun bindInvoiceDetail(invoiceDetail: InvoiceDetailModel?) {
        this.invoiceDetail = invoiceDetail
        // Passing null stores null and leaves every field as it was.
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
            // An unlisted state gives "", so the heading shows only the type label. Example: type
            // 0 and "UN_OPEN" give "电子发票待开票".
            stateTextLiveData.p(stateText)

            // 地址相关信息
            isPaperLiveData.p(type == null || type != 0)
            headingLiveData.p((if (type == null || type != 0) "纸质发票" else "电子发票") + stateText)
            hasPostLiveData.p(isNotEmpty(postNumber))
            receiverLiveData.p(receiver)
            contactLiveData.p(contact)
            areaLiveData.p(area)
            addressLiveData.p(address)

            // 发票内容
            emailLiveData.p(email)
            titleLiveData.p(title)
            taxNumberLiveData.p(taxNumber)
            markLiveData.p(mark)
            moneyLiveData.p("${invoiceMoney?.formatDouble()}元")
            // createTime must be a numeric string. Any other value gives toLongOrNull() null, so
            // null is passed instead of a date.
            createTimeLiveData.p(createTime?.toLongOrNull()?.formatLongDate("yyyy年MM月dd日 HH:mm"))
            orderCountLiveData.p("包含${orderList?.size}个订单")
        }
    }
}
