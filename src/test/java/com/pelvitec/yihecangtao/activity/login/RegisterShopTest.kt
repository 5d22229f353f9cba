/*
 * Runs the shop certification screen against TestServer. First, in state 888, a new shop fills in
 * the form and submits it; then, in state 887, the same shop is viewed read only. Each picture
 * goes through the pick flow. The ImagePick sheet starts an ACTION_PICK intent, the test answers
 * it with a content URI, and Album, registered under the media authority, answers the screen's
 * query with a PNG file the test wrote. pickPicture counts the server's images table before and
 * after, so each call waits for exactly one new upload. The submitted form is then checked in the
 * users table, down to the size of the facade picture.
 */
package com.pelvitec.yihecangtao.activity.login

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.ext.startRegisterShop
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.base.WebActivity
import host.TestServer
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL
import javax.imageio.ImageIO

/**
 * Shop certification. A new shop (888, from startRegisterShop with the user's city) fills the
 * form, uploads its licence, qualification and facade pictures and submits; opened again under
 * review (887) the form is read only.
 */
@RunWith(RobolectricTestRunner::class)
class RegisterShopTest {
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
         * The URI, projection, selection and sort order are ignored. The result is always one row
         * holding the file's path (DATA) and its length in bytes (SIZE).
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE)).apply { addRow(arrayOf<Any>(picture.path, picture.length())) }
        override fun getType(uri: Uri) = "image/png"
        /**
         * Writes do nothing: insert returns null, and delete and update report 0 rows.
         */
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0

        companion object {
            /**
             * The 40 by 40 ARGB PNG is written once, on first use, and the width check at the end
             * relies on that size.
             */
            val picture: File by lazy {
                File.createTempFile("shop", ".png").apply {
                    outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
                }
            }
        }
    }

    /** Taps the picture slot, picks the album's picture and waits for its upload. */
    private fun pickPicture(screen: RegisterShopActivity, slot: Int) {
        // The count taken before the click lets the wait below accept exactly one more image,
        // whatever earlier calls uploaded.
        val uploaded = TestServer.server.store().table("images").size
        screen.findViewById<View>(slot).performClick()
        waitFor { (screen.supportFragmentManager.findFragmentByTag("ImagePick") as? DialogFragment)?.view != null }
        val sheet = screen.supportFragmentManager.findFragmentByTag("ImagePick") as DialogFragment
        // choose_from is the album choice, and it starts an ACTION_PICK intent from the
        // application.
        sheet.requireView().findViewById<View>(R.id.choose_from).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitFor { app.peekNextStartedActivity() != null }
        val pick = app.nextStartedActivity
        assertEquals(Intent.ACTION_PICK, pick.action)
        // The pick result goes to the screen as if it came from the picker. It carries a media URI
        // that Album resolves.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/1")))
        waitFor { TestServer.server.store().table("images").size == uploaded + 1 }
        // Waiting for the sheet to close keeps the next pickPicture call from finding this old
        // sheet by its tag.
        waitFor { screen.supportFragmentManager.findFragmentByTag("ImagePick") == null }
    }

    @Test
    fun newShopSubmitsForReview() {
        // Logs in as the account whose record, id 1003, is read after submit.
        loggedIn("13800000003", "shop1234")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Without this, the picked content URI would have no provider to resolve it to the test's
        // PNG.
        Robolectric.setupContentProvider(Album::class.java, "media")
        val host = Robolectric.buildActivity(WebActivity::class.java).setup().get()
        // The city code and state 888 travel in the intent, and the city's name shows on tvCity.
        host.startRegisterShop("510400", 888)
        val screen = started<RegisterShopActivity>()
        assertEquals(888, screen.intent.getIntExtra("state", 0))
        assertTrue(screen.findViewById<TextView>(R.id.tvCity).text.startsWith("攀枝花"))
        val submit = screen.findViewById<TextView>(R.id.tvSubmit)
        assertEquals("提交", submit.text.toString())

        screen.findViewById<EditText>(R.id.etShopName).setText("王五果蔬")
        screen.findViewById<EditText>(R.id.etKeeper).setText("王五")
        screen.findViewById<EditText>(R.id.etTelephone).setText("13900000003")
        screen.findViewById<EditText>(R.id.etDetails).setText("5号铺")
        pickPicture(screen, R.id.ivLicense)
        pickPicture(screen, R.id.ivQualification)
        // Submit stays disabled with only the licence and the qualification pictures in. It turns
        // enabled after the facade picture is also uploaded.
        assertTrue(!submit.isEnabled)
        pickPicture(screen, R.id.ivFacadeAdd)
        waitFor { submit.isEnabled }
        submit.performClick()
        waitFor { screen.isFinishing }

        val shop = TestServer.server.store().byId("users", "1003")
        assertEquals("UNDER_REVIEW", shop.get("auditState").asString)
        assertEquals("王五果蔬", shop.get("shopName").asString)
        assertEquals("5号铺", shop.getAsJsonObject("addressInfo").get("details").asString)
        // qualification is stored as one comma-joined string, and it is expected to split into two
        // entries.
        assertEquals(2, shop.get("qualification").asString.split(",").size)
        // the pictures' URLs, where the review screen loads them from, serve the pictures sent (the album's, 40 px wide)
        assertEquals(40, ImageIO.read(URL(shop.get("facadeInfo").asString)).width)

        // under review: the shop as sent, read only
        RegisterShopActivity.start(host, 887, "", 999)
        val review = started<RegisterShopActivity>()
        assertEquals("王五果蔬", review.findViewById<EditText>(R.id.etShopName).text.toString())
        assertEquals(review.getString(R.string.register_shop_reviewing), review.findViewById<TextView>(R.id.tvAudit).text.toString())
        assertEquals(View.GONE, review.findViewById<View>(R.id.tvSubmit).visibility)
        assertTrue(!review.findViewById<View>(R.id.etShopName).isEnabled)
    }
}
