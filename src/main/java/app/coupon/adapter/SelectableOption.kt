/*
 * Item contract used by OptionListAdapter: a title plus a checked flag that can be read and
 * changed.
 */
package app.coupon.adapter

interface SelectableOption {

    fun getTitle(): String

    fun isChecked(): Boolean

    fun setChecked(checked: Boolean)

}
