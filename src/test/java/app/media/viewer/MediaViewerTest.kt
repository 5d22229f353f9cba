/*
 * Hosts the goods media fragments in a bare FragmentActivity with native graphics, so bitmaps
 * decode and draw real pixels. The image test writes two solid-colour PNGs, opens the viewer at
 * position 1, renders the PhotoView's drawable into a bitmap and checks that the centre pixel is
 * blue, the second picture. The video test opens the player, waits for VideoPlayer to report
 * playing, and toggles the controller by tapping the texture. It then mutes through the controller
 * and checks that pausing the activity stops playback.
 */
package app.media.viewer

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.order.constant.VideoPlayer
import cn.shuxiangmendi.user.R
import com.github.chrisbanes.photoview.PhotoView
import com.pelvitec.yihecangtao.activity.model.GoodsImage
import com.pelvitec.yihecangtao.activity.video.MediaController
import host.TestServer
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The goods media pages: the picture at its position, and the video with its controls. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MediaViewerTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    private fun host(fragment: Fragment) = Robolectric.buildActivity(FragmentActivity::class.java).setup().also {
        it.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Idling the main looper runs any work the fragment posted while it started.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun imageViewerShowsThePictureAtItsPosition() {
        val pictures = listOf(Color.RED, Color.BLUE).mapIndexed { i, colour ->
            val file = File.createTempFile("goods$i", ".png")
            file.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }
                .compress(Bitmap.CompressFormat.PNG, 100, it) }
            GoodsImage(file.path)
        }
        // Position 1 selects the second file, so the blue picture is expected.
        val page = ImageViewerFragment.newInstance(1, ArrayList(pictures))
        host(page)
        val photo = page.requireView().findViewById<PhotoView>(R.id.photoView)
        waitFor { photo.drawable != null }
        val shown = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)
        // The drawable is drawn outside its view, so it needs its own bounds. The 40×20 bounds
        // match the files, and pixel (20, 10) is their centre.
        photo.drawable.apply { setBounds(0, 0, 40, 20) }.draw(android.graphics.Canvas(shown))
        assertEquals(Color.BLUE, shown.getPixel(20, 10))
    }

    @Test
    fun videoPlaysWhileShownAndItsControlsWork() {
        val page = VideoPlayerFragment.newInstance(0, arrayListOf(GoodsImage("http://127.0.0.1/goods.mp4", 1)))
        val activity = host(page)
        waitFor { VideoPlayer.isPlaying() }

        val controller = page.requireView().findViewById<MediaController>(R.id.mediaController)
        assertTrue(controller.isShowing)
        page.requireView().findViewById<android.view.View>(R.id.textureView).performClick()
        // A tap on the video surface hides the controller, which starts out shown.
        assertFalse(controller.isShowing)

        // the volume switch silences the player, and the switch shows it
        val volume = controller.getChildAt(2) as TextView
        volume.performClick()
        assertEquals(false, VideoPlayer.volumeData.value)
        assertEquals("声音关", volume.text)

        activity.pause()
        assertFalse(VideoPlayer.isPlaying())
    }
}
