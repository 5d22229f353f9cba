/*
 * Builds an https address from the stored IP, defaulting to server.example.
 */
package app.api

import app.base2.MmkvCache

object BaseUrlProvider : Function0<String> {

    override fun invoke(): String = "https://" + (MmkvCache.readIp(ApiRepository.keyName) ?: "server.example")
}
