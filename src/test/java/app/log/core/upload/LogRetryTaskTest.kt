/*
 * Writes log entries straight into the cache file the uploader reads, runs LogRetryTask on a plain
 * thread, and checks the server's logs table. Each entry should arrive as its own row with the
 * app's header, and the cache file should then be deleted. A second run should add nothing, and
 * with UploadConfig.encryptEnabled the header should carry an encoded field.
 */
package app.log.core.upload

import app.log.core.LogCache
import app.log.core.config.UploadConfig
import com.pelvitec.yihecangtao.activity.App
import host.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The log uploader's retry: cached entries go to the server once, as one JSON array. */
@RunWith(RobolectricTestRunner::class)
class LogRetryTaskTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    /**
     * The join is bounded at 10 s, so a task that hangs leaves the assertions failing instead of
     * blocking the test.
     */
    private fun runTask() = Thread(LogRetryTask(App.app)).apply { start() }.join(10_000)

    @Test
    fun cachedEntriesAreUploadedOnceThenTheCacheIsGone() {
        val logs = TestServer.server.store().table("logs")
        App.app.openFileOutput(LogCache.getCacheFileName(App.app), 0).use {
            // Each entry in the cache text is preceded by a comma. The two entries should become
            // two rows, in order.
            it.write(""",{"page":"home","event":"open"},{"page":"cart","event":"add"}""".toByteArray())
        }
        runTask()
        assertEquals(listOf("home", "cart"), logs.map { it["entry"].asJsonObject["page"].asString })
        assertEquals("cn.shuxiangmendi.user", logs[0]["header"].asJsonObject["appId"].asString)
        assertTrue(!File(App.app.filesDir, LogCache.getCacheFileName(App.app)).exists())

        runTask()
        // The cache file is gone, so the second run uploads nothing and the row count stays 2.
        assertEquals(2, logs.size)

        // with encryption on, the header goes encoded
        UploadConfig.encryptEnabled = true
        try {
            App.app.openFileOutput(LogCache.getCacheFileName(App.app), 0).use { it.write(""",{"page":"mine"}""".toByteArray()) }
            runTask()
        } finally {
            UploadConfig.encryptEnabled = false
        }
        assertTrue(logs.last()["header"].asJsonObject.has("encoded"))
    }
}
