/*
 * Callbacks for choosing each payment method and for confirming the payment.
 */
package app.pay.model

interface PayChoiceListener {
	fun onWxSelected()
	fun onAliSelected()
	fun onCreditSelected()
	fun onConfirm()
}
