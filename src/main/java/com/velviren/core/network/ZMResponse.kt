package com.velviren.core.network

/**
 * The server's envelope: {"success", "code", "message", "data"}. The app builds one itself with
 * code 110 when a request or its parsing fails, so [success] is false unless the server said true.
 */
class ZMResponse<T>(
    val message: String = "",
    val code: Int = 0,
    val data: T? = null
) {
    val success: Boolean = false
}
