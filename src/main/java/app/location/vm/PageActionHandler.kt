/*
 * Taps of a form page: picker, camera, gallery, image add, submit and cancel.
 */
package app.location.vm

interface PageActionHandler {
    fun onOpenPicker()
    fun onCameraPick()
    fun onGalleryPick()
    fun onSubmit()
    fun onCancel3()
    fun onAddImage()
}
