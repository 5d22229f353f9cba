package app.api

/** The server's base URL ("http://ip:port/"), as the chosen server setting gives it. */
object ApiConfig {
    fun baseUrl(): String = ApiRepository.cacheTag
}
