package com.pelvitec.yihecangtao.activity.model

import com.google.gson.annotations.SerializedName

/**
 * 报价
 */
class Quotation {
    val goodsName: String? = ""

    /**
     * Read from the JSON key defaultPrice. diff subtracts lastPrice from it, so 12.5 and 10.0 give
     * 2.5.
     */
    @SerializedName("defaultPrice")
    val price: Double? = 0.toDouble()
    val lastPrice: Double? = 0.toDouble()
    // Always derived from the current prices; the stored value is never read back
    var diff: Double? = 0.toDouble()
        get() = (price ?: 0.toDouble()) - (lastPrice ?: 0.toDouble())
    val status: Int? = 0
    val isNew: Int? = 0
}
