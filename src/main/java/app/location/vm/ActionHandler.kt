/*
 * Callbacks for loading, retrying and refreshing, with no state of their own.
 */
package app.location.vm

interface ActionHandler {
    /**
     * 加载
     */
    fun onLoad()

    /**
     * 重试
     */
    fun onRetry()

    /**
     * 刷新
     */
    fun onRefresh()
}
