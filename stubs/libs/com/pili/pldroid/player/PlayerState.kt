// Stand-in for PLDroidPlayer's PlayerState (com.pili.pldroid.player): the states the app uses.
package com.pili.pldroid.player

enum class PlayerState { IDLE, PREPARED, PLAYING, PAUSED, COMPLETED }
