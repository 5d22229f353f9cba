package app.location.vm

/**
 * Init, start and stop hooks that an implementer receives in turn.
 */
interface LifecycleCallbacks {
    /**
     * 初始化
     */
    fun onInit()

    /**
     * 启动
     */
    fun onStart()

    /**
     * 停止
     */
    fun onStop()
}
