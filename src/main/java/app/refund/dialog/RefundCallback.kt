/*
 * Contract for the host of the refund input dialog: it supplies the refund ceiling and receives
 * the amount once it has been checked.
 */
package app.refund.dialog

interface RefundCallback {

    /**
     * 获取最大退款金额
     */
    fun getMaxAmount(): Double

    /**
     * 用户确认输入的金额
     */
    fun onAmountConfirmed(amount: Double)
}
