/*
 * Runs Glide transformations on a solid red bitmap and reads alpha values at chosen pixels. Alpha
 * 0 means the pixel was cut away by rounding, and 255 means it was kept. The run helper wraps the
 * bitmap in a BitmapResource from Glide's pool and calls transform with the target size. The tests
 * then check the crop size and which corners are rounded.
 */
package image.rounded

import android.graphics.Bitmap
import android.graphics.Color
import app.image.transform.RoundedCornersTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import host.TestServer
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** The rounded-corner transformations: centre-crop to the target's ratio, round, square chosen corners. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TransformationsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    /**
     * A getter, so each use reads the current test's Application.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Inside this class, this extension takes precedence over Kotlin's run for Transformation
     * receivers.
     */
    private fun <T : Bitmap?> Transformation<T>.run(w: Int, h: Int, outW: Int, outH: Int): Bitmap {
        val source = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        @Suppress("UNCHECKED_CAST")
        val resource = BitmapResource.obtain(source, Glide.get(context).bitmapPool)!! as com.bumptech.glide.load.engine.Resource<T>
        return transform(context, resource, outW, outH).get()!!
    }

    private fun Bitmap.alphaAt(x: Int, y: Int) = Color.alpha(getPixel(x, y))

    @Test
    fun partialRoundCropsToTheTargetRatioAndRoundsEveryTime() {
        val t = PartialRoundTransformation(context, 20f)
        // Run twice on one instance: the second call must crop and round exactly like the first.
        repeat(2) {
            // 200x100 target on 400x300: 400x200, radius 20 scaled to 40
            val out = t.run(400, 300, 200, 100)
            assertEquals(400 to 200, out.width to out.height)
            assertEquals(0, out.alphaAt(0, 0))
            // With radius 40 the arc's centre is at (40, 40). Pixel (0, 0) lies about 56.6 from
            // it, outside the arc, so it is transparent; pixel (20, 20) lies about 28.3 away,
            // inside, so it is opaque.
            assertEquals(255, out.alphaAt(20, 20))
            assertEquals(255, out.alphaAt(200, 100))
        }
        // a square target on a portrait source takes the shorter side
        val square = t.run(100, 300, 50, 50)
        // The output stays at source scale, 100x100, not at the 50x50 target.
        assertEquals(100 to 100, square.width to square.height)
    }

    @Test
    fun roundedCornersKeepsTheSquaredCornersSquare() {
        val t = RoundedCornersTransformation(context, 10f)
        // The asserts show that the first flag squares the top-left corner and the last squares
        // the bottom-right.
        t.setSquareCorners(true, false, false, true)
        val out = t.run(100, 100, 100, 100)
        assertEquals(100 to 100, out.width to out.height)
        assertEquals(255, out.alphaAt(0, 0))
        // With radius 10, a corner pixel such as (99, 0) lies outside the arc, so it is
        // transparent.
        assertEquals(0, out.alphaAt(99, 0))
        assertEquals(0, out.alphaAt(0, 99))
        assertEquals(255, out.alphaAt(99, 99))
    }
}
