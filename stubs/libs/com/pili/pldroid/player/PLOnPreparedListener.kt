// Stand-in for PLDroidPlayer's PLOnPreparedListener (com.pili.pldroid.player).
package com.pili.pldroid.player

interface PLOnPreparedListener {
    fun onPrepared(preparedTime: Int)
}
