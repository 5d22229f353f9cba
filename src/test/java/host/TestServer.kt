package host

import com.tencent.mmkv.MMKV
import standin.StandInServer

/**
 * One stand-in server on a free loopback port for the whole test run, and the app's server
 * setting ("ServerIp" in MMKV) pointed at it. Call [setUp] before the Application starts
 * (a @BeforeClass); each test gets a freshly seeded store.
 */
object TestServer {
    init {
        // the app reaches the server over https: the JVM's trust store is the stand-in's test
        // certificate (stubs/server/standin.p12), set before any TLS use reads it
        System.setProperty("javax.net.ssl.trustStore", StandInServer.keyStorePath().toAbsolutePath().toString())
        System.setProperty("javax.net.ssl.trustStorePassword", StandInServer.KEY_STORE_PASSWORD)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
    }

    val server: StandInServer by lazy { StandInServer.start(0) }

    fun setUp(): StandInServer {
        server.reset()
        // the app's stores start empty, as on a fresh install
        listOf("yhct", "user_sp_name").forEach { MMKV.mmkvWithID(it).clear() }
        MMKV.defaultMMKV().clear()
        MMKV.defaultMMKV().encode("ServerIp", """{"ip":"127.0.0.1","port":"${server.port()}"}""")
        return server
    }
}
