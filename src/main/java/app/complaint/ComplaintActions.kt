/*
 * Click callbacks for the complaint form's type, order, image, submit and cancel actions.
 */
package app.complaint

interface ComplaintActions {
    fun onSelectTypeClick()
    fun onSelectOrderClick()
    fun onPickImageClick()
    fun onSubmitClick()
    fun onCancelClick()
}
