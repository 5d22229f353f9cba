package app.order.constant

/**
 * 使用状态
 * @property NO_USED 未使用
 * @property YES_USED 已使用
 * @property TIMEOUT 已过期
 */
object UsedStatus {
    const val NO_USED = "NO_USED"
    const val YES_USED = "YES_USED"
    const val TIMEOUT = "TIMEOUT"

    const val CANT_USE = "CantUse" //不可用
    const val NORMAL = "Normal"
    const val INVITE = "Invite" //邀请
    const val REGISTER = "Register" //注册

    /**
     * 转换数字为文本
     *
     * 0.NO_USED
     *
     * 1.YES_USED
     *
     * 2.TIMEOUT
     */
    fun codeToText(code: Int?): String = when (code) {
        // Inverse of textToCode for 0 to 2; null or any other code gives an empty string.
        0 -> NO_USED
        1 -> YES_USED
        2 -> TIMEOUT
        else -> ""
    }

    /**
     * 转换本地文本为代码数字
     *
     * NO_USED.0
     *
     * YES_USED.1
     *
     * TIMEOUT.2
     */
    fun textToCode(state: String): Int = when (state) {
        // Unknown text gives -1, which codeToText turns into an empty string.
        NO_USED -> 0
        YES_USED -> 1
        TIMEOUT -> 2
        else -> -1
    }
}
