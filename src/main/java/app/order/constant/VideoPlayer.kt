/*
 * Keeps one process-wide PLMediaPlayer and the surface it draws to, so callers drive playback
 * through this object instead of owning a player. init creates the player once and wires the
 * private listener objects. playUrl starts prepareAsync; the prepared callback then records the
 * duration and calls start. The completion callback marks the state so that a later start reloads
 * currentUrl. Video size changes and new surface textures both feed applyTextureTransform, which
 * does nothing until setTextureView is called. durationData and volumeData publish values to
 * observers, and after release, init must run again before playback works.
 */
package app.order.constant

import android.content.Context
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView
import com.pili.pldroid.player.IMediaController.MediaPlayerControl
import com.pili.pldroid.player.PLMediaPlayer
import com.pili.pldroid.player.PLOnCompletionListener
import com.pili.pldroid.player.PLOnPreparedListener
import com.pili.pldroid.player.PLOnVideoSizeChangedListener
import com.pili.pldroid.player.PlayerState
import androidx.lifecycle.MutableLiveData

object VideoPlayer {

    /**
     * Set by init and cleared by release; while it is null, no controller is available to a media
     * controller view.
     */
    var mediaController: MediaPlayerControl? = null
        private set

    private var mediaPlayer: PLMediaPlayer? = null
    /**
     * Caller-supplied listeners; the private listener objects forward to them after updating
     * internal state.
     */
    private var completionListener: PLOnCompletionListener? = null
    private var preparedListener: PLOnPreparedListener? = null

    private var textureView: TextureView? = null
    private var surfaceTexture: SurfaceTexture? = null
    private var surface: Surface? = null
    private var videoSize: Point? = null

    /**
     * Tracked here rather than read from the player; only start, pause and the prepared and
     * completion callbacks change it.
     */
    private var playerState: PlayerState = PlayerState.IDLE
    private var currentUrl: String? = null

    /**
     * Updated through setValue, so they must be written on the main thread.
     */
    val durationData = MutableLiveData<Int>()
    val volumeData = MutableLiveData<Boolean>()

    fun init(context: Context) {
        // Repeated init calls reuse the existing player, but the controller is reassigned each
        // time.
        if (mediaPlayer == null) {
            mediaPlayer = PLMediaPlayer(context.applicationContext)
            mediaPlayer?.setOnCompletionListener(PlayerCompletionListener)
            mediaPlayer?.setOnPreparedListener(PlayerPreparedListener)
            mediaPlayer?.setOnVideoSizeChangedListener(VideoSizeListener)
        }

        mediaController = PlayerControl
    }

    fun release() {
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null

        mediaController = null

        surface?.release()
        surface = null

        textureView = null
        videoSize = null

        currentUrl = null

        surfaceTexture?.release()
        surfaceTexture = null
    }

    fun setDisplay(sh: SurfaceHolder) {
        mediaPlayer?.setDisplay(null)
        mediaPlayer?.setDisplay(sh)
    }

    fun playUrl(url: String) {
        // Kept so start can reload the same source after playback completes.
        currentUrl = url
        mediaPlayer?.stop()
        mediaPlayer?.setDataSource(url)
        // Playback begins in PlayerPreparedListener once preparation finishes, not here.
        mediaPlayer?.prepareAsync()
    }

    fun setOnCompletionListener(listener: PLOnCompletionListener) {
        completionListener = listener
    }

    fun setOnPreparedListener(listener: PLOnPreparedListener) {
        preparedListener = listener
    }

    fun setTextureView(view: TextureView) {
        textureView = view
    }

    fun setSurfaceTexture(texture: SurfaceTexture?) {
        // The old Surface is unbound and released before a new one is made; a null texture leaves
        // the player with no surface.
        surface?.release()
        surface = null
        mediaPlayer?.setSurface(null)

        if (texture != null) {
            surface = Surface(texture)
            mediaPlayer?.setSurface(surface)
        }

        // Reapplies the last reported video size so a new texture gets the same fit; before any
        // size callback nothing is transformed.
        videoSize?.let { applyTextureTransform(it.x, it.y) }
    }

    fun setVolume(leftVolume: Float, rightVolume: Float) {
        mediaPlayer?.setVolume(leftVolume, rightVolume)
        // Sound counts as on only when a channel is exactly 1, so 0.5 on both channels reports
        // false.
        volumeData.value = leftVolume == 1f || rightVolume == 1f
    }

    // true plays at full volume, false silences the player
    fun setSoundOn(soundOn: Boolean) {
        if (soundOn) mediaPlayer?.setVolume(1.0f, 1.0f)
        else mediaPlayer?.setVolume(0.0f, 0.0f)

        volumeData.value = soundOn
    }

    fun start() {
        // A finished video is prepared again from currentUrl instead of resumed.
        if (playerState == PlayerState.COMPLETED) {
            mediaPlayer?.stop()
            mediaPlayer?.setDataSource(currentUrl)
            mediaPlayer?.prepareAsync()
            return
        }

        if (hasPlayer()) {
            mediaPlayer?.start()
        }

        playerState = PlayerState.PLAYING
    }

    fun pause() {
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.pause()
        }

        playerState = PlayerState.PAUSED
    }

    fun isPlaying(): Boolean {
        return mediaPlayer?.isPlaying ?: false
    }

    private fun hasPlayer(): Boolean {
        return mediaPlayer != null
    }

    // Scales the texture so the video fits inside the view keeping its aspect ratio
    private fun applyTextureTransform(videoWidth: Int, videoHeight: Int) {
        val view = textureView ?: return
        val renderWidth = view.width
        val renderHeight = view.height

        // Example: a 1080x1920 view and 1920x1080 video give hRatio 0.5625 and vRatio about 1.78.
        val hRatio: Float = renderWidth.toFloat() / videoWidth
        val vRatio: Float = renderHeight.toFloat() / videoHeight

        val transformMatrix = Matrix()

        // The pre-steps first size the content to the video's own pixels, then centre it; with the
        // example, it is 1920x1080 shifted by -420 and 420.
        transformMatrix.preTranslate(
            ((renderWidth - videoWidth) / 2).toFloat(), ((renderHeight - videoHeight) / 2).toFloat()
        )

        transformMatrix.preScale(
            videoWidth.toFloat() / renderWidth, videoHeight.toFloat() / renderHeight
        )

        // The smaller ratio wins so the whole frame fits; in the example hRatio scales it to
        // 1080x607.5 about the view centre.
        if (hRatio >= vRatio) {
            transformMatrix.postScale(
                vRatio, vRatio, (renderWidth / 2).toFloat(), (renderHeight / 2).toFloat()
            )
        } else {
            transformMatrix.postScale(
                hRatio, hRatio, (renderWidth / 2).toFloat(), (renderHeight / 2).toFloat()
            )
        }

        view.setTransform(transformMatrix)
        view.postInvalidate()
    }

    private object PlayerCompletionListener : PLOnCompletionListener {
        override fun onCompletion() {
            // State is updated before forwarding, so a listener calling start sees COMPLETED and
            // triggers a reload.
            playerState = PlayerState.COMPLETED

            completionListener?.onCompletion()
        }
    }

    private object PlayerPreparedListener : PLOnPreparedListener {
        override fun onPrepared(duration: Int) {
            playerState = PlayerState.PREPARED

            preparedListener?.onPrepared(duration)

            durationData.value = duration

            // State is now PREPARED, so start skips the reload branch and plays directly.
            start()
        }
    }

    private object VideoSizeListener : PLOnVideoSizeChangedListener {
        override fun onVideoSizeChanged(width: Int, height: Int) {
            // Stored so setSurfaceTexture can reapply the fit to a later texture.
            videoSize = Point()
            videoSize?.x = width
            videoSize?.y = height

            applyTextureTransform(width, height)
        }
    }

    /**
     * Handed out as mediaController. start and pause go through VideoPlayer so playerState stays
     * in step; other calls go straight to the player and return 0 or false after release.
     */
    private object PlayerControl : MediaPlayerControl {
        override fun start() {
            VideoPlayer.start()
        }

        override fun pause() {
            VideoPlayer.pause()
        }

        override fun getDuration(): Long {
            return mediaPlayer?.duration ?: 0
        }

        override fun getCurrentPosition(): Long {
            return mediaPlayer?.currentPosition ?: 0
        }

        override fun seekTo(pos: Long) {
            mediaPlayer?.seekTo(pos)
        }

        override fun isPlaying(): Boolean {
            return mediaPlayer?.isPlaying ?: false
        }

        override fun getBufferPercentage(): Int {
            // Buffering progress is not tracked here.
            return 0
        }

        override fun canPause(): Boolean {
            return true
        }

        override fun canSeekBackward(): Boolean {
            return true
        }

        override fun canSeekForward(): Boolean {
            return true
        }
    }
}
