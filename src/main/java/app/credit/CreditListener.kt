/*
 * Callback contract with two no-argument methods: confirm and cancel.
 */
package app.credit

interface CreditListener {
    fun onConfirm()

    fun onCancel2()
}
