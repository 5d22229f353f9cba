/*
 * Predicate that is true when the order's retractTime is non-null, whatever its value.
 */
package com.pelvitec.yihecangtao.activity.business.aftersale

import com.pelvitec.yihecangtao.activity.model.AfterOrderModel

internal class RetractTimeChecker(private val model: AfterOrderModel) : () -> Boolean {
    override fun invoke(): Boolean = model.retractTime != null
}
