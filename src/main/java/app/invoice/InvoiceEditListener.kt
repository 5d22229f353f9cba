/*
 * Ten no-argument callbacks for the invoice editing screen's events, none returning a value.
 */
package app.invoice

/*
发票事件监听
 */
interface InvoiceEditListener {
    fun onPaper()
    fun onDigital()
    fun onPersonal()
    fun onCompany()
    fun onWx()
    fun onAli()
    fun onAddress()
    fun onMoreOption()
    fun onSubmit()
    fun onViewOrders()
}
