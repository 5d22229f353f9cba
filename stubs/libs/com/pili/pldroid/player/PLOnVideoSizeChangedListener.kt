// Stand-in for PLDroidPlayer's PLOnVideoSizeChangedListener (com.pili.pldroid.player).
package com.pili.pldroid.player

interface PLOnVideoSizeChangedListener {
    fun onVideoSizeChanged(width: Int, height: Int)
}
