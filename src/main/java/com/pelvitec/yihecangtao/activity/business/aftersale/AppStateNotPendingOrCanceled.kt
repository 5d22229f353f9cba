/*
 * Predicate over an after-sale order that is true only when appState is neither "WaitHandle" nor
 * "Canceled".
 */
package com.pelvitec.yihecangtao.activity.business.aftersale

import com.pelvitec.yihecangtao.activity.model.AfterOrderModel

internal class AppStateNotPendingOrCanceled(private val model: AfterOrderModel) : () -> Boolean {
    /**
     * The string comparison is exact and case-sensitive, so "canceled" yields true.
     */
    override fun invoke(): Boolean = model.appState != "WaitHandle" && model.appState != "Canceled"
}
