/*
 * Boots the app under Robolectric against the test server and waits for start-up data. It then
 * builds the manifest's launcher activity, lets it run, prints every visible text in it and its
 * dialog windows, and renders them into target/screen.png. waitFor, which the other tests use as
 * well, polls a condition while draining the main looper, so that callbacks from background
 * requests get to run.
 */
package host

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ext.AppCache
import app.ext.GlobalState
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import android.os.Looper
import java.io.File

/**
 * The program's start under its host (README: `mvn test -Dtest=StartApp`): the stand-in server on
 * 127.0.0.1 with the server setting pointed at it, the Application booted from the manifest, then
 * the launcher activity; prints what the screen shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            val server = TestServer.setUp()
            println("stand-in server on ${server.baseUrl()}")
        }
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // openCities is filled during start-up, so waiting for it to be non-empty shows that the
        // Application has reached the server.
        waitFor { AppCache.openCities.isNotEmpty() }
        println("application ${app.javaClass.name} started; open cities: ${AppCache.openCities.map { it.name }}")
        println("order cancel time: ${AppCache.orderCancelTime} min; city: ${GlobalState.cityLiveData.value?.name}")
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
        // With no launcher declared, the test returns without failing.
        if (launcher == null) {
            println("no launcher activity declared yet")
            return
        }
        // The launcher component is an activity, so the unchecked cast to Class<Activity> holds.
        val activity = Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<android.app.Activity>,
            Intent(launcher)).setup().get()
        // Fifty rounds of 100 ms looper time plus a 20 ms sleep give about 5 s of main-looper time
        // and 1 s of wall time for background work to post back.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(20) }
        val root = activity.window.decorView
        // dialogs (the consent, prompts) have windows of their own, drawn over the activity
        val dialogs = (activity as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
            .filterIsInstance<androidx.fragment.app.DialogFragment>().mapNotNull { it.dialog?.window?.decorView }
        println("screen of ${activity.javaClass.simpleName}:")
        (listOf(root) + dialogs).forEach { printTexts(it) }
        // createBitmap rejects a zero width or height, which a decor view that was never laid out
        // can have, so each side is kept at least 1.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        dialogs.forEach {
            canvas.save()
            // Centres each dialog over the activity: a 1080-wide root and a 900-wide dialog give
            // an x offset of (1080 − 900) / 2 = 90.
            canvas.translate((root.width - it.width) / 2f, (root.height - it.height) / 2f)
            it.draw(canvas)
            canvas.restore()
        }
        // The path is resolved against the JVM's working directory.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/screen.png")
    }

    private fun printTexts(view: View) {
        // A view that is not visible is skipped along with its whole subtree, so hidden text is
        // not printed.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}

/** Runs the main looper until [done] holds (the app's start-up requests run on other threads). */
fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean) {
    // The deadline is in wall-clock milliseconds. A condition that already holds returns at once;
    // on expiry, check throws IllegalStateException("timed out").
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // idle() runs every task already posted to the main looper, and the sleep gives worker
        // threads time to post more.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
