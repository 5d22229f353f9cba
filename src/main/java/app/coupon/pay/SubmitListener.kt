/*
 * Declares one callback, run when the user submits.
 */
package app.coupon.pay

interface SubmitListener {

    fun onSubmit()
}
