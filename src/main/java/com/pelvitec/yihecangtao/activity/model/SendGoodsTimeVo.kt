/*
 * Describes one warehouse's delivery timing, urgent-delivery fee and location as read-only
 * nullable fields, each starting as an empty string or zero.
 */
package com.pelvitec.yihecangtao.activity.model

class SendGoodsTimeVo {
    // 当前紧急配置id
    val timeSetId: String? = ""
    // 紧急送达时间
    val urgentTime: Int? = 0
    // 紧急送达费用
    val urgentCharge: Double? = 0.0
    // 实际送达时间
    val sendTime: Int? = 0
    // 仓库id
    val storehouseId: String? = ""
    // 仓库名称
    val warehouseName: String? = ""
    // 仓库位置
    val warehouseLocation: String? = ""
    // 最晚下单时间
    val orderEndTime: Int? = 0
    // 开始下单时间
    val orderStartTime: String? = ""
    // 实际送达时间（汉字字符串）
    val sendTimeStr: String? = ""
    // 当前仓库的地理坐标
    val warehouseLon: Double? = 0.0
    /**
     * Latitude that pairs with warehouseLon to give the warehouse coordinate, and also defaults to
     * 0.0.
     */
    val warehouseLat: Double? = 0.0
}
