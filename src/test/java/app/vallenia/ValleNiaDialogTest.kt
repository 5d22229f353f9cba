/*
 * Shows ValleNiaDialog in a bare FragmentActivity and runs the main looper so the fragment
 * transaction and view creation complete. It then checks that the list holds 4 rows and that the
 * window is 280dp wide.
 */
package app.vallenia

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.shuxiangmendi.user.R
import host.TestServer
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The goods store tip: a 280dp dialog with its list of rows. */
@RunWith(RobolectricTestRunner::class)
class ValleNiaDialogTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    @Test
    fun showsItsRows() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = ValleNiaDialog()
        dialog.show(activity.supportFragmentManager, "tip")
        shadowOf(Looper.getMainLooper()).idle()
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.rvList)
        assertEquals(4, list.adapter!!.itemCount)
        // 280dp is turned into pixels by the screen density and truncated; at density 2.0, for
        // example, that is 560 px.
        assertEquals((280 * activity.resources.displayMetrics.density).toInt(), dialog.dialog!!.window!!.attributes.width)
    }
}
