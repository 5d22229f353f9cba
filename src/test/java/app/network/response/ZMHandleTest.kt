/*
 * Feeds raw JSON bodies through the zmHandle Rx extension and reads the parsed envelope with
 * blockingGet. A success envelope yields its data as a list, and a failure keeps the server's code
 * and message. A body that is not JSON still yields a result, with code 110, rather than an error.
 */
package app.network.response

import okhttp3.MediaType
import okhttp3.ResponseBody
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Rx path parses the envelope; a server failure keeps its code, a broken body becomes 110. */
@RunWith(RobolectricTestRunner::class)
class ZMHandleTest {
    private fun body(json: String) = Single.just(ResponseBody.create(MediaType.parse("application/json"), json))

    @Test
    fun envelopeSuccessFailureAndBrokenBody() {
        val ok = body("""{"success":true,"code":200,"message":"ok","data":[1,2]}""").zmHandle<List<Int>>().blockingGet()
        assertTrue(ok.success)
        assertEquals(listOf(1, 2), ok.data)

        val failed = body("""{"success":false,"code":401,"message":"请先登录"}""").zmHandle<Any>().blockingGet()
        assertEquals(401, failed.code)
        assertEquals("请先登录", failed.message)

        // blockingGet returns a value here, so a parse failure is turned into an envelope rather
        // than thrown.
        assertEquals(110, body("not json").zmHandle<Any>().blockingGet().code)
    }
}
