package com.pelvitec.yihecangtao.activity.video

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.pili.pldroid.player.IMediaController.MediaPlayerControl

/**
 * The goods video's controls, laid over the video (the anchor view): play/pause, position and
 * length, and a volume switch that reports full volume or silence to the [OnVolumeListener].
 * Hidden until [show].
 */
class MediaController @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnVolumeListener {
        fun onVolumeChanged(left: Float, right: Float)
    }

    private var anchor: View? = null
    private var player: MediaPlayerControl? = null
    private var volumeListener: OnVolumeListener? = null
    private var volumeOpen = true

    private val playButton = label()
    private val timeText = label()
    private val volumeButton = label()

    val isShowing: Boolean get() = visibility == View.VISIBLE

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(0x80000000.toInt())
        addView(playButton)
        addView(timeText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(volumeButton)
        playButton.setOnClickListener {
            player?.let { if (it.isPlaying()) it.pause() else it.start() }
            refresh()
        }
        volumeButton.setOnClickListener {
            val volume = if (volumeOpen) 0f else 1f
            setVolumeOpen(!volumeOpen)
            volumeListener?.onVolumeChanged(volume, volume)
        }
        visibility = View.GONE
        refresh()
    }

    private fun label() = TextView(context).apply {
        setTextColor(Color.WHITE)
        setPadding(24, 16, 24, 16)
    }

    fun setAnchorView(view: View) {
        anchor = view
    }

    fun setMediaPlayer(player: MediaPlayerControl?) {
        this.player = player
        refresh()
    }

    fun setOnVolumeListener(listener: OnVolumeListener) {
        volumeListener = listener
    }

    fun setVolumeOpen(open: Boolean) {
        volumeOpen = open
        refresh()
    }

    fun show() {
        visibility = View.VISIBLE
        refresh()
    }

    fun hide() {
        visibility = View.GONE
    }

    private fun refresh() {
        playButton.text = if (player?.isPlaying() == true) "❚❚" else "▶"
        timeText.text = "${time(player?.getCurrentPosition() ?: 0)} / ${time(player?.getDuration() ?: 0)}"
        volumeButton.text = if (volumeOpen) "声音开" else "声音关"
    }

    private fun time(ms: Long) = "%02d:%02d".format(ms / 60000, ms / 1000 % 60)
}
