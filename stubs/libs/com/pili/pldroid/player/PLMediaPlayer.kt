// Stand-in for PLDroidPlayer's PLMediaPlayer (com.pili.pldroid.player), a native player: a plain
// device with no decoder. prepareAsync answers onPrepared on the main thread with duration 0 (the
// length is unknown without decoding); start/pause/stop switch isPlaying; the position only moves
// by seekTo. No video size and no completion are ever reported.
package com.pili.pldroid.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.SurfaceHolder

class PLMediaPlayer(private val context: Context) {
    private var completionListener: PLOnCompletionListener? = null
    private var preparedListener: PLOnPreparedListener? = null
    private var sizeListener: PLOnVideoSizeChangedListener? = null
    private var dataSource: String? = null
    private var released = false
    private var leftVolume = 1f
    private var rightVolume = 1f

    var isPlaying: Boolean = false
        private set
    val duration: Long = 0
    var currentPosition: Long = 0
        private set

    fun setOnCompletionListener(listener: PLOnCompletionListener?) { completionListener = listener }
    fun setOnPreparedListener(listener: PLOnPreparedListener?) { preparedListener = listener }
    fun setOnVideoSizeChangedListener(listener: PLOnVideoSizeChangedListener?) { sizeListener = listener }

    fun setDataSource(path: String?) {
        dataSource = path
        currentPosition = 0
    }

    fun prepareAsync() {
        if (dataSource == null) return
        Handler(Looper.getMainLooper()).post { if (!released) preparedListener?.onPrepared(0) }
    }

    fun start() { if (!released) isPlaying = true }
    fun pause() { isPlaying = false }
    fun stop() { isPlaying = false; currentPosition = 0 }
    fun release() { released = true; isPlaying = false }
    fun seekTo(pos: Long) { currentPosition = pos.coerceAtLeast(0) }

    fun setDisplay(holder: SurfaceHolder?) {}
    fun setSurface(surface: Surface?) {}
    fun setVolume(left: Float, right: Float) { leftVolume = left; rightVolume = right }
}
