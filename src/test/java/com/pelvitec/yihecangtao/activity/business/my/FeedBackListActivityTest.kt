/*
 * Covers the feedback screens in turn: the list filled by a pull, the type sheet that opens the
 * goods form, and a row that opens the detail. It then checks the goods form's two submit rules
 * and a reply added on the detail. Each screen is built on its own with Robolectric, since started
 * activities are only recorded. Toast texts carry the checks of the form's rules. row lays out a
 * list and returns the holder view at an adapter position.
 */
package com.pelvitec.yihecangtao.activity.business.my

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.feedback.dialog.FeedBackTypeDialog
import app.feedback.dialog.InputReplyDialog
import app.ui.mine.MineFragmentTest
import cn.shuxiangmendi.user.R
import host.TestServer
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The feedback list, the type sheet, the goods form's checks and a reply on the detail. */
@RunWith(RobolectricTestRunner::class)
class FeedBackListActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that has not been laid out, so
     * the list is laid out first at 1080 by 1920 pixels; !! fails the test if the row is still
     * missing.
     */
    private fun RecyclerView.row(i: Int): View {
        measure(0, 0); layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    @Test
    fun listTypeFormAndReply() {
        val list = Robolectric.buildActivity(FeedBackListActivity::class.java).setup().get()
        // the list fills on a pull
        MineFragmentTest.pullDown(list.findViewById(R.id.mRefreshLayout))
        assertEquals(4, list.mDatas.size)
        list.rightView.performClick()
        waitFor { list.supportFragmentManager.findFragmentByTag("feed")?.view != null }
        (list.supportFragmentManager.findFragmentByTag("feed") as FeedBackTypeDialog).requireView()
            .findViewById<View>(R.id.tvGoods).performClick()
        // Only the start request is checked here; the form itself is built below.
        assertEquals(GoodsFeedBackActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
        list.findViewById<RecyclerView>(R.id.rvList).row(0).performClick()
        assertEquals(FeedBackDetailActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)

        // the goods form asks for a reason, then for a long enough description of "其他问题"
        val form = Robolectric.buildActivity(GoodsFeedBackActivity::class.java).setup().get()
        // Submitting with no reason chosen must show the reason toast first.
        form.findViewById<View>(R.id.tvSubmit).performClick()
        assertEquals("请选择要反馈的问题点", ShadowToast.getTextOfLatestToast())
        // Row 3 is the 其他问题 reason, the one that asks for a description.
        form.findViewById<RecyclerView>(R.id.rvList).row(3).performClick()
        form.findViewById<EditText>(R.id.etContent).setText("太短")
        form.findViewById<View>(R.id.tvSubmit).performClick()
        // The two characters fall short of the 15 the toast asks for.
        assertEquals("请输入15字以上描述", ShadowToast.getTextOfLatestToast())

        // a reply typed in the dialog joins the detail's list
        val detail = Robolectric.buildActivity(FeedBackDetailActivity::class.java).setup().get()
        detail.findViewById<View>(R.id.tvReply).performClick()
        waitFor { detail.supportFragmentManager.findFragmentByTag("InputReply")?.view != null }
        val dialog = detail.supportFragmentManager.findFragmentByTag("InputReply") as InputReplyDialog
        dialog.requireView().findViewById<EditText>(R.id.etContent).setText("已收到货，谢谢处理")
        dialog.requireView().findViewById<View>(R.id.tvSure).performClick()
        // The reply counts as joined once the detail's replies list holds one item.
        waitFor { detail.replies.size == 1 }
    }
}
