package app.location.vm

/**
 * Single completion click callback.
 */
interface ClickListener {

    /**
     * 完成
     */
    fun onClick2()
}
