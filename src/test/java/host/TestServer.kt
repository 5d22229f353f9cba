package host

import com.tencent.mmkv.MMKV
import standin.StandInServer

/**
 * One stand-in server on a free loopback port for the whole test run, and the app's server
 * setting ("ServerIp" in MMKV) pointed at it. Call [setUp] before the Application starts
 * (a @BeforeClass); each test gets a freshly seeded store.
 */
object TestServer {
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
