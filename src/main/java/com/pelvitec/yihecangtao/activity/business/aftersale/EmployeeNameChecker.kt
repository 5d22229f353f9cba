/*
 * Predicate that is true when the order's employeeName is non-null, even if it is blank.
 */
package com.pelvitec.yihecangtao.activity.business.aftersale

import com.pelvitec.yihecangtao.activity.model.AfterOrderModel

internal class EmployeeNameChecker(private val model: AfterOrderModel) : () -> Boolean {
    override fun invoke(): Boolean = model.employeeName != null
}
