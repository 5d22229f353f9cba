/*
 * Position-based callbacks for tapping an editable goods row or toggling its check.
 */
package app.order.refund.holder

interface EditCallback {
    fun onItemClick(position: Int)
    fun onCheckToggle(position: Int)
}
