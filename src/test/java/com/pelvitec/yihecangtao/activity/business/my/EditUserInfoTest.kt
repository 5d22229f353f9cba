/*
 * Changes the nickname from the user info screen. The nick row opens EditNickActivity prefilled
 * with the current name, and the right title button saves the new name. After the result is
 * returned, the info screen and GlobalState show it. The store is checked before the return, so
 * the server update is proven apart from the UI refresh.
 */
package com.pelvitec.yihecangtao.activity.business.my

import android.widget.EditText
import android.widget.TextView
import app.ext.GlobalState
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.login.loggedIn
import com.pelvitec.yihecangtao.activity.login.returnResult
import com.pelvitec.yihecangtao.activity.login.started
import host.TestServer
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The user's info screen changes the nickname through EditNickActivity. */
@RunWith(RobolectricTestRunner::class)
class EditUserInfoTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    @Test
    fun changeNickname() {
        loggedIn("13800000001", "abc12345")
        val info = Robolectric.buildActivity(EditUserInfoActivity::class.java).setup().get()
        // The nickname shows only once the user data has loaded, so it is awaited.
        waitFor { info.findViewById<TextView>(R.id.tvNick).text.toString() == "张老板" }
        info.findViewById<TextView>(R.id.tvNick).performClick()
        val nick = started<EditNickActivity>()
        val field = nick.findViewById<EditText>(R.id.etContent)
        assertEquals("张老板", field.text.toString())
        field.setText("张记")
        // rightView is the screen's title-bar action that saves the name.
        nick.rightView.performClick()
        waitFor { nick.isFinishing }
        assertEquals("张记", TestServer.server.store().byId("users", "1001").get("nickname").asString)

        // The info screen is only expected to show the new name after this hand-back.
        returnResult(nick, info)
        waitFor { info.findViewById<TextView>(R.id.tvNick).text.toString() == "张记" }
        // The shared userLiveData must carry the new nickname as well as the screen.
        assertEquals("张记", GlobalState.userLiveData.value?.nickname)
    }
}
