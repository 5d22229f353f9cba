package app.invoice

/**
 * The taps of the invoice detail: the post's tracking, and the orders the invoice covers.
 */
interface InvoiceView {

    fun onViewLogistic()

    fun onOrderList()

}
