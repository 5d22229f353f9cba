package app.invoice

/*
发票事件监听
 */
interface InvoiceEditListener {
    /**
     * Each form action has its own callback; implementers must handle all ten.
     */
    fun onDismiss()
    fun onSubmitClick()
    fun onSaveClick()
    fun onClearForm()
    fun onSelectTitle()
    fun onSelectReceiver()
    fun onSelectType()
    fun onSelectAddress()
    fun onSelectContact()
    fun onSelectEmail()
}
