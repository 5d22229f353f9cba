/*
 * Runs CommandWorker on its own HandlerThread with a MainThreadDispatcher around a listener that
 * records each error or data callback as a string. run() waits for the one result, stops the
 * thread and returns it. The test checks the reply for a known command, for an unknown two-word
 * command and for a missing cmd, and checks the error code for an unknown charset.
 */
package app.ipc

import android.os.Bundle
import android.os.HandlerThread
import androidx.core.os.bundleOf
import host.TestServer
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import speech.engine.RequestException
import speech.engine.ResultListener
import speech.engine.SpeechCodes

/** The command worker: a request parsed on the worker thread, answered on the main thread. */
@RunWith(RobolectricTestRunner::class)
class CommandWorkerTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    private val results = mutableListOf<String>()
    private val listener = object : ResultListener {
        // Errors are recorded with a prefix so they cannot be mistaken for a data reply.
        override fun onError(e: RequestException) { results += "error ${e.errorCode}" }
        override fun onData(data: ByteArray) { results += String(data) }
        override fun onStatus(status: Int, data: Bundle?) {}
    }

    private fun run(params: Bundle): String {
        // Each run gets a new thread, and quitSafely lets messages already queued finish.
        val thread = HandlerThread("command").apply { start() }
        val worker = CommandWorker(RuntimeEnvironment.getApplication(), thread)
        results.clear()
        worker.execute(Request(params), CommandWorker.MainThreadDispatcher(listener))
        waitFor { results.isNotEmpty() }
        thread.quitSafely()
        // single() fails if more than one callback arrived for a request.
        return results.single()
    }

    @Test
    fun commandsAreParsedAndAnswered() {
        assertEquals("{'ret':0,'cmd':open}", run(bundleOf("cmd" to "open")))
        assertEquals("{'ret':${SpeechCodes.CODE_10107},'cmd':open cart}", run(bundleOf("cmd" to "open cart")))
        assertEquals("{'ret':${SpeechCodes.CODE_10106},'cmd':null}", run(Bundle()))
        // An unsupported charset ends in onError, not in a data reply.
        assertEquals("error ${SpeechCodes.CODE_20999}", run(bundleOf("cmd" to "open", "charset" to "no-such-charset")))
    }
}
