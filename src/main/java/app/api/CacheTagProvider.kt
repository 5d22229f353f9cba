/*
 * Appends the stored port, or 8291, and a trailing slash to baseUrl.
 */
package app.api

import app.base2.MmkvCache

object CacheTagProvider : Function0<String> {
    override fun invoke(): String = ApiRepository.baseUrl + ":" + (MmkvCache.readPort(ApiRepository.keyName)
        ?: 8291) + "/"

}
