package app.location.vm

/**
 * Single confirm click callback.
 */
interface ClickListener {

    /**
     * 确认
     */
    fun onConfirm()
}
