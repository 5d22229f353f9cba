/*
 * Predicate that is true when the order's cancelTime is non-null, whatever its value.
 */
package com.pelvitec.yihecangtao.activity.business.aftersale

import com.pelvitec.yihecangtao.activity.model.AfterOrderModel

internal class CancelTimeChecker(private val model: AfterOrderModel) : () -> Boolean {
    override fun invoke(): Boolean = model.cancelTime != null
}
