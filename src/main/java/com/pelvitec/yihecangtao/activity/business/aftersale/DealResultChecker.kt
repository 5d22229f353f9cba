/*
 * Predicate that is true when the order's dealResult passes the app helper isNotEmpty.
 */
package com.pelvitec.yihecangtao.activity.business.aftersale

import app.helper.isNotEmpty
import com.pelvitec.yihecangtao.activity.model.AfterOrderModel

internal class DealResultChecker(private val model: AfterOrderModel) : () -> Boolean {
    override fun invoke(): Boolean = model.dealResult.isNotEmpty()
}
