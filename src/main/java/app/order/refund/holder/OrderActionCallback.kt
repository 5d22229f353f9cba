/*
 * Callbacks to read a title, an enabled flag and a price, and to set a label and visibility.
 */
package app.order.refund.holder

interface OrderActionCallback {
    fun getTitle(): String

    fun setLabel(name: String)

    fun isEnabled(): Boolean

    fun getPrice(): Double

    fun setVisible(isVisible: Boolean)
}
