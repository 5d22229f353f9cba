/*
 * Holds the server endpoint paths the app calls, as one singleton of string constants grouped
 * loosely by feature: SMS, users, addresses, goods and promotions, coupons, orders, after-sale,
 * invoices, credit, payment and complaints. Most entries are compile-time relative paths with no
 * host. The appSet HTML page addresses instead prefix ApiConfig.baseUrl() and are exposed through
 * read-only properties. Nothing here is mutable, so the only ordering concern is when
 * ApiConfig.baseUrl() is read to build those page addresses.
 */
package app.api

/**
 * Silences the IDE hints that members could be private and that the path strings look misspelled.
 */
@Suppress("MemberVisibilityCanBePrivate", "SpellCheckingInspection")
object AppUrls {

    /**
     * Each const path is relative and has no leading slash, so it reads correctly only once joined
     * to a base address that ends in a slash.
     */
    const val SMS_RECORD: String = "rest/smsRecord" // 短信相关
    const val SMS_VERIFY: String = "rest/smsRecord/verify" // 验证码
    const val USER_REGISTER: String = "rest/user/register" // 注册
    const val USER_ADDRESS_ADD: String = "rest/goodsOperate/goodsUserAddressAdd" // 添加用户收货地址
    const val USER_ADDRESS_DELETE: String = "rest/goodsOperate/goodsUserAddressDelete" // 删除用户收货地址
    const val USER_ADDRESS_LIST: String = "rest/goodsOperate/goodsUserAddressList" // 查询用户收货地址列表
    const val CITY_OPEN_LIST: String = "rest/city/openList" // 查询开通的城市
    const val CAR_ROUTE_INFO: String = "rest/goodsOperate/getCarRouteInfo" // 获取路线信息
    const val HOT_WORD_ALL: String = "rest/hotWord/getHotWordByAll" // 获取所有的热词
    const val CLASSIFY_LIST: String = "rest/classifyList" // 查询分类列表
    const val USER_LOGIN: String = "rest/user/login" // 登录
    /**
     * These private vals are evaluated once, when the object is first initialised, so they keep
     * whatever ApiConfig.baseUrl() returned at that moment. Const members are inlined at their use
     * sites, so reading only those never triggers this initialisation.
     */
    private val HTML_1_URL: String = ApiConfig.baseUrl() + "rest/appSet/html/1"
    private val HTML_2_URL: String = ApiConfig.baseUrl() + "rest/appSet/html/2"
    private val HTML_9_URL: String = ApiConfig.baseUrl() + "rest/appSet/html/9"
    private val HTML_3_URL: String = ApiConfig.baseUrl() + "rest/appSet/html/3"
    private val HTML_5_URL: String = ApiConfig.baseUrl() + "rest/appSet/html/5"
    private val HTML_6_URL: String = ApiConfig.baseUrl() + "rest/appSet/html/6"
    private val HTML_11_URL: String = ApiConfig.baseUrl() + "rest/appSet/html/11"
    const val ADVERTISING_IMAGE_LIST: String = "rest/common/listAdvertisingImg" // 查询广告图片列表
    const val ADVERTISING_PAGE_LIST: String = "rest/common/listAdvertisingPage" // 查询广告页列表
    const val GOODS_SCRAMBLE_LIST: String = "rest/goodsOperate/getGoodsScrambleList" // 获取抢购商品列表
    const val GOODS_SCRAMBLE_TIME_INTERVAL_LIST: String = "rest/goodsOperate/getGoodsScrambleTimeIntervalList" // 获取抢购时间段列表
    const val USER_EXIST: String = "rest/user/exist" // 检验用户是否存在
    const val GOODS_DISCOUNT_LIST: String = "rest/goodsOperate/getGoodsDiscountList" // 获取优惠商品列表
    const val USER_COUPON_LIST: String = "rest//userCoupon/getUserCouponList" // 获取用户优惠券列表
    const val MERCHANT_CERTIFICATION: String = "rest/merchant/certification" // 商户认证
    /**
     * The trailing slash means appending a single path segment to this string yields a complete
     * path.
     */
    const val USER_COUPON_DELETE: String = "rest/userCoupon/deleteUserCouponInfo/" // 删除优惠券
    const val USER_COUPON_ALL: String = "rest/userCoupon/findUserCouponForAll" // 用户查询所有的优惠券信息
    const val ORDER_PROMPT_INFO: String = "rest/order/getPromptInfo" // 获取订单提示信息
    const val ORDER_CARRYOVER_INFO: String = "rest/order/carryoverInfo"
    const val ORDER_CONFIRM: String = "rest/order/confirm" // 确认订单
    const val ORDER_CANCEL: String = "rest/order/cancel" // 取消订单
    const val ORDER_BUY: String = "rest/order/buy" // 购买
    const val USER_DESTROY: String = "rest/user/destroy" // 注销账号
    const val USER_RESET_PWD: String = "rest/user/resetPwd" // 重置密码
    const val USER_COMPLAINT_LIST: String = "rest/userComplaint/userComplaintList" // 用户投诉列表
    const val USER_COMPLAINT_DELETE: String = "rest/userComplaint/deleteUserComplaint" // 删除用户投诉
    const val USER_COMPLAINT_HANDLE: String = "rest/userComplaint/handleUserComplaint" // 处理用户投诉
    /**
     * A bare prefix with a trailing slash; a segment is concatenated after it to form a complete
     * complaint path.
     */
    const val USER_COMPLAINT_BASE: String = "rest/userComplaint/" // 基础
    const val USER_COMPLAINT_ADD: String = "rest/userComplaint/addUserComplaint" // 添加投诉
    const val USER_COMPLAINT_QUERY: String = "rest/userComplaint/queryUserComplaint" // 查询用户投诉
    const val DRIVER_PLACE: String = "rest/delivery/driverPlace" // 司机位置
    const val IMAGE_UPLOAD: String = "rest/imgs/upload" // 上传图片
    const val SALE_ORDER_ADD: String = "rest/saleOrder/addSaleOrderInfo" // 新增售后单据
    const val SALE_ORDER_GOODS_LIST: String = "rest/saleOrder/findSaleOrderGoodsList" // 查询售后单据商品列表
    /**
     * Ends in a slash, like USER_COUPON_DELETE, so a single appended segment completes the path.
     */
    const val SALE_ORDER_BY_ID: String = "rest/saleOrder/getUserSaleOrderById/" // 用户获取售后单据详情
    const val SALE_ORDER_DELETE: String = "rest/saleOrder/deleteSaleOrderInfo" // 用户执行售后单据删除
    const val SALE_ORDER_CANCEL: String = "rest/saleOrder/cancelSaleOrderInfo" // 用户执行售后单据取消
    const val SALE_ORDER_NO_IS_SALE: String = "rest/saleOrder/orderNoIsSale" // 查询订单是否已售后
    const val ORDER_SET_INFO: String = "rest/order/orderSetInfo" // 订单设置
    const val INVOICE_DETAIL: String = "rest/invoice/detail" // 发票详情
    const val INVOICE_LIST: String = "rest/invoice/list" // 发票列表
    const val INVOICE_APPLY: String = "rest/invoice/apply" // 申请发票
    const val INVOICE_POST_FEE_RULE: String = "rest/invoice/postFeeRule" // 查询发票邮寄费用规则
    const val INVOICE_AWAIT_LIST: String = "rest/invoice/awaitList" // 待开发票列表
    const val NOTICE_LIST: String = "rest/notice/getNoticeList" // 获取公告列表
    const val CITY_GOODS_PRICE_RECORD_LIST: String = "rest/goodsOperate/getCityGoodsPriceRecordList" // 获取城市商品价格记录列表
    const val SALE_ORDER_NO_LIST: String = "rest/saleOrder/noSaleOrderlist" // 用户查询可开启售后的订单
    const val ORDER_LIST: String = "rest/order/list" // 查询订单列表
    const val ORDER_INFO: String = "rest/order/info" // 获取订单的详情
    const val SALE_ORDER_REFUND_DETAIL: String = "rest/saleOrder/queryRefundDetail" // 用户查询退款详情信息
    const val ORDER_PAY_INFO: String = "rest/order/payInfo" // 获取订单支付的信息
    const val CREDIT_PAY: String = "rest/pay/creditPay" // 信用额度支付
    const val ALI_PAY_INFO: String = "rest/pay/ali/payInfo" // 支付宝支付信息
    const val WX_PAY_INFO: String = "rest/pay/wx/payInfo" // 微信支付信息
    const val GOODS_CAR_AGAIN: String = "rest/goodsOperate/againGoodsCar" // 再来一单
    const val CREDIT_INFO: String = "rest/credit/creditInfo" // 信用额度信息
    const val CREDIT_BILL_ALL: String = "rest/credit/creditBillAll" // 所有信用流水
    const val CREDIT_UPDATE_PWD: String = "rest/credit/updatePwd" // 信用额度修改密码
    const val CREDIT_BILL_LIST: String = "rest/credit/creditBillList" // 信用额度流水明细
    const val CLASSIFY_FIRST_LEVEL: String = "rest/classify/firstLevel" // 查询一级分类列表
    const val CLASSIFY_SLOGAN: String = "rest/classifyList/slogan" // 查询分类广告语
    const val BANNER_LIST: String = "rest/common/listBanner" // 获取轮播列表
    const val CUSTOMER_TELEPHONE: String = "rest/appSet/getCustomerTelephone" // 获取客服电话
    const val GOODS_DISCOUNT_INFO: String = "rest/goodsOperate/getGoodsDiscountInfo" // 获取优惠信息
    /**
     * USER and GOODS have no trailing slash, unlike USER_BASE below, so anything appended to them
     * must begin with a slash.
     */
    const val USER: String = "rest/user" // 用户
    const val GOODS: String = "rest/goods" // 商品
    const val GOODS_OPERATE_ADD: String = "rest/goodsOperate/goodsOperateAdd" // 商品活动添加
    const val GOODS_OPERATE_UPDATE: String = "rest/goodsOperate/goodsOperateUpdate" // 商品活动修改
    const val GOODS_OPERATE_DELETE: String = "rest/goodsOperate/goodsOperateDelete" // 删除商品活动
    const val GOODS_OPERATE_LIST: String = "rest/goodsOperate/goodsOperateList" // 查询商品活动信息
    const val GOODS_OPERATE_ADD_CHECK: String = "rest/goodsOperate/goodsOperateAddCheck" // 商品活动添加校验
    const val USER_COUPON_DISTRIBUTE: String = "rest/userCoupon/distribute" // 分发优惠券
    const val ORDER_CORE_ADVANCE: String = "rest/orderCore/advance"
    const val USER_COUPON_SAVE: String = "rest/userCoupon/saveUserCouponInfo" // 保存优惠券
    const val SALES_GOODS_PAGE: String = "rest/goods/findSalesGoodsForPage" // 查找销售商品列表(分页)
    const val USER_BASE: String = "rest/user/" // 基础
    const val GOODS_CAR_TYPE_NUM: String = "rest/goods/getForGoodsCarTypeNumByUserId" // 获取购物车商品种类数量
    const val GOODS_BY_CLASS_PAGE: String = "rest/goods/findGoodsInfoByClassForPage" // 按分类分页获取商品列表
    const val GOODS_SCRAMBLE_INFO: String = "rest/goodsOperate/getGoodsScrambleInfo" // 获取抢购商品信息
    const val GOODS_SCRAMBLE_REMIND_ADD: String = "rest/goodsOperate/addGoodsScrambleRemind" // 添加抢购提醒
    const val SLOGAN: String = "rest/common/slogan" // 查询广告语
    const val GOODS_SCRAMBLE_REMIND_DELETE: String = "rest/goodsOperate/deleteGoodsScrambleRemind" // 删除抢购提醒
    /**
     * Unlike the other page addresses, this getter rebuilds the string on every read, so it
     * follows ApiConfig.baseUrl() if that value changes after the object is initialised.
     */
    val html8Url: String
        get() = ApiConfig.baseUrl() + "rest/appSet/html/8"

    /**
     * Returns the value cached at initialisation, so a later change to the base address is not
     * reflected here.
     */
    val html9Url: String
        get() = HTML_9_URL

    val html3Url: String
        get() = HTML_3_URL

    val html6Url: String
        get() = HTML_6_URL

    val html2Url: String
        get() = HTML_2_URL

    val html5Url: String
        get() = HTML_5_URL

    val html11Url: String
        get() = HTML_11_URL

    val html1Url: String
        get() = HTML_1_URL

    /**
     * Despite the Url name, this returns a relative path without the base address, matching the
     * const entries rather than the html page properties.
     */
    val updateProtocolUrl: String
        get() = "rest/appSet/updateProtocol"

}
