package app.location.vm

/**
 * List item actions: open, close, select, delete and reset.
 */
interface ListActionHandler {
    fun onOpen()
    fun onClose()
    fun onSelect()
    fun onDelete()
    fun onReset()
}
