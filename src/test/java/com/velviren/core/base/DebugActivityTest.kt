/*
 * Reaches DebugActivity as a user would, through the splash ad screen's debug view. It then checks
 * that confirming an IP and port writes both to MmkvCache under ApiRepository.keyName and adds the
 * pair to a saved list. Entries in that list can be picked again. The consent and guide flags are
 * set before the splash is built, so the splash goes straight to its AdFragment.
 */
package com.velviren.core.base

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRepository
import app.base2.MmkvCache
import app.ext.AppCache
import app.location.ui.AdFragment
import com.google.gson.JsonParser
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.SplashActivity
import com.tencent.mmkv.MMKV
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

/** The server chosen on the debug screen is the setting that the API client reads on its next start. */
@RunWith(RobolectricTestRunner::class)
class DebugActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    @Test
    fun chosenServerIsTheApiSetting() {
        // opened from the splash ad's debug view (consent given, guide seen)
        AppCache.isProtocolAgreed = true
        // The flag is written only when it is set; either way, the splash screen does not show the
        // guide.
        if (AppCache.needGuide) AppCache.needGuide = false
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // R.id.debug sits in the ad fragment's layout, so it can only be found once an AdFragment
        // has a view.
        waitFor { splash.supportFragmentManager.fragments.any { it is AdFragment && it.view != null } }
        splash.findViewById<View>(R.id.debug)!!.performClick()
        // Building from the intent the splash recorded gives DebugActivity whatever extras the
        // splash put on it.
        val debug = Robolectric.buildActivity(DebugActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        // Saving the test server's own port lets the second choice point back at a server that
        // answers.
        val port = "${TestServer.server.port()}"
        debug.findViewById<EditText>(R.id.ip_edit)!!.setText("10.0.0.8")
        debug.findViewById<EditText>(R.id.port_edit)!!.setText("8080")
        debug.findViewById<View>(R.id.sure_bt)!!.performClick()
        assertEquals("已选择，请重启APP", ShadowToast.getTextOfLatestToast())
        assertEquals("10.0.0.8", MmkvCache.readIp(ApiRepository.keyName))
        assertEquals("8080", MmkvCache.readPort(ApiRepository.keyName))

        // back to this machine's server, then picked again from the saved list
        debug.findViewById<EditText>(R.id.ip_edit)!!.setText("127.0.0.1")
        debug.findViewById<EditText>(R.id.port_edit)!!.setText(port)
        debug.findViewById<View>(R.id.sure_bt)!!.performClick()
        val list = debug.findViewById<RecyclerView>(R.id.recycler)!!
        // Two different choices were confirmed, so the saved list should hold two rows; waiting
        // lets the RecyclerView lay them out.
        waitFor { list.childCount == 2 }
        list.getChildAt(0).performClick()
        assertEquals("10.0.0.8", MmkvCache.readIp("ServerIp"))
        // The click can request a new layout of the list; waiting until no layout is pending keeps
        // getChildAt(1) pointing at a laid-out row.
        waitFor { !list.isLayoutRequested }
        list.getChildAt(1).performClick()
        assertEquals("127.0.0.1", MmkvCache.readIp(ApiRepository.keyName))
        assertEquals(port, MmkvCache.readPort(ApiRepository.keyName))
        // Two confirmations followed by two picks still leave two entries, so picking a saved
        // entry does not add it again.
        assertEquals(2, JsonParser.parseString(MMKV.defaultMMKV().decodeString("ServerIps")).asJsonArray.size())
    }
}
