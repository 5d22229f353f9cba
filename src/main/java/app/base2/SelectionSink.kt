/*
 * Contract for setting, reading, clearing and receiving the currently selected dialog fragment.
 */
package app.base2

interface SelectionSink {

    fun onSelected( key: BaseDialogFragment?);
    val selected: BaseDialogFragment?
    fun setSelected(dialog: BaseDialogFragment)
    fun clearSelected( dialog: BaseDialogFragment)

}
