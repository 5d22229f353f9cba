// Stand-in for PLDroidPlayer's IMediaController (com.pili.pldroid.player): only its nested
// MediaPlayerControl, which the app implements.
package com.pili.pldroid.player

interface IMediaController {
    interface MediaPlayerControl {
        fun start()
        fun pause()
        fun getDuration(): Long
        fun getCurrentPosition(): Long
        fun seekTo(pos: Long)
        fun isPlaying(): Boolean
        fun getBufferPercentage(): Int
        fun canPause(): Boolean
        fun canSeekBackward(): Boolean
        fun canSeekForward(): Boolean
    }
}
