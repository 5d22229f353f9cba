/*
 * Goes from the settings to the account safety screen as a logged-in user. It checks the masked
 * phone and that the phone row opens the phone binding screen in modify mode. It then changes the
 * password: first with a wrong old password, which must show an error toast, then with the right
 * one. After that the stored password is the md5 of the new one. Each newly launched screen is
 * reached through started.
 */
package com.pelvitec.yihecangtao.activity.business.my

import android.widget.EditText
import android.widget.TextView
import app.helper.md5
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.login.BindPhoneActivity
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
import org.robolectric.shadows.ShadowToast

/** Account and safety from the settings: the phone row opens the phone change, the password row changes the password. */
@RunWith(RobolectricTestRunner::class)
class AccountSafeTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    @Test
    fun modifyPassword() {
        loggedIn("13800000001", "abc12345")
        val settings = Robolectric.buildActivity(MoreSettingActivity::class.java).setup().get()
        settings.findViewById<TextView>(R.id.tvAccountSafe).performClick()
        val safe = started<AccountSafeActivity>()
        // The middle four digits of the logged-in phone must be masked.
        assertEquals("138****0001", safe.findViewById<TextView>(R.id.tvPhone).text.toString())
        safe.findViewById<TextView>(R.id.tvPhone).performClick()
        assertEquals(BindPhoneActivity.TYPE_MODIFY, started<BindPhoneActivity>().intent.getStringExtra(BindPhoneActivity.TYPE_EXTRA))

        // the account has a password: the row changes it
        waitFor { safe.findViewById<TextView>(R.id.tvPwd).text == safe.getString(R.string.account_pwd_modify) }
        safe.findViewById<TextView>(R.id.tvPwd).performClick()
        val modify = started<ModifyPwdActivity>()
        // The screen must receive type 1; 0 is only the value when the extra is missing.
        assertEquals(1, modify.intent.getIntExtra("type", 0))
        // Differs in its last digit from the login password, so the change must be refused with
        // the 原密码错误 toast.
        modify.findViewById<EditText>(R.id.etOldPwd).setText("abc12346")
        modify.findViewById<EditText>(R.id.etNewPwd).setText("xyz98765")
        modify.findViewById<EditText>(R.id.etConfirmPwd).setText("xyz98765")
        modify.findViewById<TextView>(R.id.tvSubmit).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "原密码错误" }

        modify.findViewById<EditText>(R.id.etOldPwd).setText("abc12345")
        modify.findViewById<TextView>(R.id.tvSubmit).performClick()
        // The screen finishes only after a successful change; the toast is read after that.
        waitFor { modify.isFinishing }
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast())
        // The server keeps the md5 hash, the same form the login sends.
        assertEquals(md5("xyz98765"), TestServer.server.store().byId("users", "1001").get("password").asString)
        returnResult(modify, safe)
    }
}
