package com.pelvitec.yihecangtao.activity.login

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.api.ApiRepository
import app.ext.GlobalState
import app.helper.ZMResponseConverter
import app.helper.md5
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.App
import com.pelvitec.yihecangtao.activity.model.UserModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import host.waitFor
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The host's part of moving between screens: Robolectric records a start instead of running it,
// so these start the recorded screen and hand a finished screen's result back to its caller.

/** Waits for the app to ask for a screen (from an activity or the application), starts it and returns it. */
inline fun <reified T : Activity> started(): T {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    waitFor { app.peekNextStartedActivity() != null }
    val intent: Intent? = app.nextStartedActivity
    assertEquals(T::class.java.name, intent!!.component?.className)
    return Robolectric.buildActivity(T::class.java, intent).setup().get()
}

/** Hands the result of [child] (finished) to [parent], as the system does when the child closes. */
fun returnResult(child: Activity, parent: Activity) {
    val shadow = shadowOf(child)
    check(child.isFinishing) { "${child.javaClass.simpleName} has not finished" }
    shadowOf(parent).receiveResult(child.intent, shadow.resultCode, shadow.resultIntent)
}

/** Logs in through the server's rest/user/login (password login) and App.prepareLogin; returns the user. */
fun loggedIn(phone: String, password: String): UserModel {
    val response = runBlocking {
        ApiRepository.coroutinesPostQuery(
            "rest/user/login",
            mapOf("phone" to phone, "password" to md5(password), "deviceNo" to "test", "type" to "PHONE_PASSWORD_LOGIN")
        ).let { object : ZMResponseConverter<UserModel>(it) {}.invoke(it) }
    }
    val user = checkNotNull(response.data) { response.message }
    App.app.prepareLogin(user)
    waitFor { GlobalState.isEnabled }
    return user
}

/** Answers the app's hint dialog (HintDialogFragment, tag "CommonDialog") on [activity] with its right button. */
fun confirmDialog(activity: AppCompatActivity) {
    waitFor { activity.supportFragmentManager.findFragmentByTag("CommonDialog")?.view != null }
    activity.supportFragmentManager.findFragmentByTag("CommonDialog")!!.requireView().findViewById<View>(R.id.right_tv).performClick()
}
