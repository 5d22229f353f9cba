/*
 * Server address pair, both fields strings; Gson serializes it to a JSON object.
 */
package app.serverconfig

data class IpAndPort(
    val ip: String,
    val port:String
)
