/*
 * Selectable option with a fixed title and a checked flag.
 */
package com.pelvitec.yihecangtao.activity.business.aftersale

import app.coupon.adapter.SelectableOption

internal class ApplyFormTitleOption(private val title: String) : SelectableOption {
    /**
     * Starts unchecked and changes only through setChecked; no other code here resets it.
     */
    private var checked = false

    override fun setChecked(value: Boolean) {
        checked = value
    }

    override fun isChecked(): Boolean = checked

    override fun getTitle(): String = title
}
