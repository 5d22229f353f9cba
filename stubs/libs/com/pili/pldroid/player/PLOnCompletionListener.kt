// Stand-in for PLDroidPlayer's PLOnCompletionListener (com.pili.pldroid.player).
package com.pili.pldroid.player

interface PLOnCompletionListener {
    fun onCompletion()
}
