package app.location.vm

import app.base.binding.BindingHost

/**
 * Callbacks for a confirm or send-code step, reached through a BindingHost.
 */
interface ShopEventListener : BindingHost {
    /**
     * 确认事件
     */
    fun onConfirm()

    /**
     * 发送验证码
     */
    fun onSendCode()
}
