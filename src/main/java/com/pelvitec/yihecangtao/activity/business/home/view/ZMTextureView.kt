package com.pelvitec.yihecangtao.activity.business.home.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.TextureView

/**
 * The goods video's drawing surface: tells its [Callback] when the surface texture is ready, so
 * the shared VideoPlayer can draw into it (VideoPlayer.setSurfaceTexture).
 */
class ZMTextureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextureView(context, attrs), TextureView.SurfaceTextureListener {

    interface Callback {
        fun onSurfaceTextureAvailable()
    }

    private var callback: Callback? = null

    init {
        surfaceTextureListener = this
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        callback?.onSurfaceTextureAvailable()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    // The player owns the texture (VideoPlayer.release releases it), so the view keeps it alive.
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture) = false

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
