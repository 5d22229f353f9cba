/*
 * Creates an order complaint through the real screen and checks what reaches the test server. The
 * system's media store is replaced by a ContentProvider registered under the media authority,
 * which answers every query with one file. The activity is fed a picker result that points at it.
 * The first test walks through type, order, description, picture and submit, then reads the
 * created complaint and fetches its picture URL. The second makes the album answer a text file and
 * checks that nothing is uploaded and no toast appears. pickFromAlbum is the shared route from the
 * add button to the picker's result.
 */
package com.pelvitec.yihecangtao.activity.business.complaint

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import cn.shuxiangmendi.user.R
import host.TestServer
import host.loginSeedUser
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import javax.imageio.ImageIO

/** A new order complaint: type, orders, description, a picture from the album (uploaded), submit. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class ComplaintCreateActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    /** The album's media store: one picture, a small PNG written by the test. */
    class Album : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query, whatever its uri, projection or selection, returns one row holding the path
         * and byte length of Album.file, or of the generated picture when file is null.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE)).apply { (file ?: picture).let { addRow(arrayOf<Any>(it.path, it.length())) } }
        override fun getType(uri: Uri) = "image/png"
        /**
         * Writes do nothing here: insert returns no uri, and delete and update report zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0

        companion object {
            /** What the album answers, when not the picture. */
            var file: File? = null
            /**
             * Created once, on first use: a 40 by 40 ARGB bitmap compressed to PNG at quality 100
             * into a temporary file. The first test checks this width on the served image.
             */
            val picture: File by lazy {
                File.createTempFile("album", ".png").apply {
                    outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
                }
            }
        }
    }

    /**
     * The cast fails if the most recent dialog is not an AlertDialog.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun submitsAnOrderComplaintWithAPicture() {
        loginSeedUser()
        val activity = Robolectric.buildActivity(ComplaintCreateActivity::class.java).setup().get()
        val typeText = activity.findViewById<TextView>(R.id.title_text)
        assertEquals("请选择投诉类型", typeText.text.toString())

        // type: 订单投诉, which asks for orders
        activity.onSelectTypeClick()
        val types = latestDialog()
        // Position 1 is the second entry, 订单投诉, which the created complaint later stores as type
        // 2.
        types.listView.performItemClick(null, 1, 1)
        waitFor { typeText.text.toString() == "订单投诉" }

        // orders: pick the first of the user's orders
        activity.onSelectOrderClick()
        // The orders dialog appears asynchronously, so the wait needs a showing AlertDialog that
        // is not the earlier type dialog.
        waitFor { ShadowDialog.getLatestDialog().let { it is AlertDialog && it != types && it.isShowing } }
        val orders = latestDialog()
        // The list is found by walking the dialog's views, and !! fails the test if there is none.
        val list = recyclerIn(orders.window!!.decorView)!!
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1600) // the dialog's window is not always laid out yet
        // Tapping the first row's order number selects that order, and the positive button
        // confirms the choice.
        list.getChildAt(0).findViewById<View>(R.id.number_tv).performClick()
        orders.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { activity.findViewById<TextView>(R.id.subtitle_text).text.toString() == "1个订单" }

        activity.findViewById<TextView>(R.id.content_edit).text = "芒果坏了好几个，土豆也少了一袋，请尽快处理。"
        // The description is 22 characters, so the counter shows 22 over the 240 limit.
        waitFor { activity.findViewById<TextView>(R.id.count_text).text.toString() == "22/240" }

        // a picture from the album: the pick sheet, the system picker's answer, the upload
        pickFromAlbum(activity)
        waitFor { TestServer.server.store().table("images").size == 1 }

        // submit
        waitFor { activity.isFinishing || submitButton(activity).isEnabled }
        submitButton(activity).performClick()
        waitFor { activity.isFinishing }
        val created = TestServer.server.store().table("complaints").last()
        assertEquals(2, created.get("type").asInt)
        assertEquals("5001", created.get("orderIds").asString)
        // imgUrls is a comma-joined list, so a single entry means one picture was attached.
        assertEquals(1, created.get("imgUrls").asString.split(",").size)
        // the picture's URL, where the complaint's pages load it from, serves the picture sent (the album's, 40 px wide)
        assertEquals(40, ImageIO.read(URL(created.get("imgUrls").asString)).width)
    }

    /** Native graphics, which decode a file as a device does (the legacy ones take anything for a picture). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aFileThatIsNoPictureIsNotSent() {
        loginSeedUser()
        val activity = Robolectric.buildActivity(ComplaintCreateActivity::class.java).setup().get()
        // Album answers with this text file only while pickFromAlbum runs. finally clears it even
        // if picking throws, so later queries get the PNG again.
        Album.file = File.createTempFile("album", ".png").apply { writeText("no picture") }
        try {
            pickFromAlbum(activity)
        } finally {
            Album.file = null
        }
        // Once the sheet is gone, the half-second sleep and the drained main looper let any queued
        // decode, upload or toast run before the assertions.
        waitFor { activity.supportFragmentManager.findFragmentByTag("ImagePick") == null }
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowToast.getTextOfLatestToast())
        assertEquals(0, TestServer.server.store().table("images").size)
    }

    private fun pickFromAlbum(activity: ComplaintCreateActivity) {
        // Both storage permissions are granted to the application, so the pick is not held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Robolectric.setupContentProvider(Album::class.java, "media")
        activity.findViewById<View>(R.id.add_image).performClick()
        waitFor { (activity.supportFragmentManager.findFragmentByTag("ImagePick") as? DialogFragment)?.view != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag("ImagePick") as DialogFragment
        sheet.requireView().findViewById<View>(R.id.choose_from).performClick()
        // The picker is started for a result, so the wait watches the result queue and then takes
        // the request off it.
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // receiveResult delivers RESULT_OK with a content uri as if the picker had returned. The
        // uri's id does not matter, since Album answers every query the same way.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/1")))
    }

    /**
     * A depth-first search that returns the first RecyclerView in the view tree, or null if there
     * is none.
     */
    private fun recyclerIn(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { recyclerIn(view.getChildAt(it)) }
        else -> null
    }

    /**
     * The button is found by position: it is the last child of the grandparent of recycler_view,
     * so moving views there changes what this returns.
     */
    private fun submitButton(activity: Activity): View {
        val root = activity.findViewById<View>(R.id.recycler_view).parent.parent as android.view.ViewGroup
        return root.getChildAt(root.childCount - 1)
    }
}
