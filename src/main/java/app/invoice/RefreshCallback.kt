package app.invoice

/**
 * 请求刷新回调
 */
interface RefreshCallback {

    /**
     * 刷新回调
     */
    fun onRefresh()
}
