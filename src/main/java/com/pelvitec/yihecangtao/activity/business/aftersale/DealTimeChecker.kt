/*
 * Predicate that is true when the order's dealTime is non-null.
 */
package com.pelvitec.yihecangtao.activity.business.aftersale

import com.pelvitec.yihecangtao.activity.model.AfterOrderModel

internal class DealTimeChecker(private val model: AfterOrderModel) : () -> Boolean {
    override fun invoke(): Boolean = model.dealTime != null
}
