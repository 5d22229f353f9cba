package app.location.vm

import app.base.binding.BindingHost

/**
 * Progress show and hide callbacks plus success and failure results.
 */
interface ProgressListener : BindingHost {
    /**
     * 显示进度
     */
    fun onShowProgress()

    /**
     * 显示结束
     */
    fun onHideProgress()

    /**
     * 添加成功
     */
    fun onSuccess()

    /**
     * 添加失败
     */
    fun onFailure()
}
