package app.invoice

/**
 * The two outcomes a caller reports: invoice shown, or error.
 */
interface InvoiceView {

    fun showInvoice()

    fun showError()

}
