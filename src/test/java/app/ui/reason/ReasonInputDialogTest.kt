/*
 * Shows ReasonInputDialog from a coroutine that suspends until the user confirms. The test fills
 * the dialog's edit text, clicks the confirm view and checks that the coroutine received that
 * text. The dialog is found by its fragment tag once its view exists.
 */
package app.ui.reason

import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import cn.shuxiangmendi.user.R
import host.TestServer
import host.waitFor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** H: the reason dialog hands the typed text to the caller waiting on it when confirmed. */
@RunWith(RobolectricTestRunner::class)
class ReasonInputDialogTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    @Test
    fun confirmReturnsTypedText() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var reason: String? = null
        // Launched on the main dispatcher so showAndAwait can add the fragment; launch returns at
        // once, and reason stays null until confirm.
        CoroutineScope(Dispatchers.Main).launch { reason = ReasonInputDialog.showAndAwait(activity.supportFragmentManager) }
        waitFor { activity.supportFragmentManager.findFragmentByTag("CommonDialog")?.view != null }
        val view = (activity.supportFragmentManager.findFragmentByTag("CommonDialog") as ReasonInputDialog).requireView()
        view.findViewById<EditText>(R.id.edit).setText("goods damaged")
        view.findViewById<android.view.View>(R.id.sure).performClick()
        // The coroutine resumes on the main looper, so the result is polled rather than read right
        // after the click.
        waitFor { reason != null }
        assertEquals("goods damaged", reason)
    }
}
