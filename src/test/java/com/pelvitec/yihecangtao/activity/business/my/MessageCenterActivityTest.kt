/*
 * Opens the message center and waits until its two notices have loaded into mDatas. It checks the
 * first row's text. It then checks that tapping that row starts WebActivity with the notice's HTML
 * in the HtmlContent extra.
 */
package com.pelvitec.yihecangtao.activity.business.my

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.base.WebActivity
import host.TestServer
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The message center lists the notices; a notice opens its page. */
@RunWith(RobolectricTestRunner::class)
class MessageCenterActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    @Test
    fun listsNoticesAndOpensOne() {
        val activity = Robolectric.buildActivity(MessageCenterActivity::class.java).setup().get()
        waitFor { activity.mDatas.size == 2 }
        val recycler = activity.findViewById<RecyclerView>(R.id.rvList)
        // A RecyclerView binds no view holders until it is measured and laid out. This forced pass
        // on a 1080 by 1920 box makes row 0 findable; without it the !! below fails.
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
        val first = recycler.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("春节期间配送安排", first.findViewById<TextView>(R.id.tvContent).text.toString())

        first.performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, page.component!!.className)
        assertEquals("<p>春节期间每日配送时间调整为上午9点至12点。</p>", page.getStringExtra("HtmlContent"))
    }
}
