package app.location.vm

import app.base.binding.BindingHost

/**
 * Callbacks for a confirm or dismiss step, reached through a BindingHost.
 */
interface ShopEventListener : BindingHost {
    /**
     * 确认事件
     */
    fun onConfirm()

    /**
     * 取消
     */
    fun onDismiss()
}
