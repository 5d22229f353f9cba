package app.media.viewer

import android.os.Bundle
import android.view.TextureView
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.base2.BaseFragment
import app.core.ResourceIds
import app.order.constant.VideoPlayer
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.business.home.view.ZMTextureView
import com.pelvitec.yihecangtao.activity.model.GoodsImage
import com.pelvitec.yihecangtao.activity.video.MediaController

/**
 * Playback state lives in the shared VideoPlayer object. Each instance binds its own texture view
 * and controller to that object.
 */
class VideoPlayerFragment : BaseFragment(R.layout.fragment_show_video) {
    override fun onPause() {
        super.onPause()
        // Pausing here stops playback while the page is hidden.
        VideoPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        // Guards against starting playback again when it is already running.
        if (!VideoPlayer.isPlaying) {
            VideoPlayer.startPlayback()
        }
        requireView().findViewById<MediaController>(ResourceIds.mediaController).show()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Anchoring to the texture view places the controls over the video.
        requireView().findViewById<MediaController>(ResourceIds.mediaController)
            .setAnchorView(requireView().findViewById<ZMTextureView>(ResourceIds.textureView))
        requireView().findViewById<MediaController>(ResourceIds.mediaController).setMediaPlayer(VideoPlayer.getMediaController())
        // The player draws into this fragment's view. The surface is handed over later, in
        // onSurfaceAvailable.
        VideoPlayer.textureView = requireView().findViewById<ZMTextureView>(ResourceIds.textureView)
        requireView().findViewById<ZMTextureView>(ResourceIds.textureView).setCallback(object : ZMTextureView.Callback {
            override fun onSurfaceAvailable() {
                // Read only when the callback fires, because surfaceTexture is null until the
                // surface is available.
                VideoPlayer.surfaceTexture = requireView().findViewById<TextureView>(ResourceIds.textureView).surfaceTexture
            }
        })

    }

    override fun loadData() {
        requireView().findViewById<ZMTextureView>(ResourceIds.textureView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping the video toggles the controls.
                if (requireView().findViewById<MediaController>(ResourceIds.mediaController).isShowing) {
                    requireView().findViewById<MediaController>(ResourceIds.mediaController).hide()
                } else {
                    requireView().findViewById<MediaController>(ResourceIds.mediaController).show()
                }
            }
        })
        // VolumeListener is an object with no fragment reference, so it does not keep the fragment
        // alive.
        requireView().findViewById<MediaController>(ResourceIds.mediaController).setOnVolumeListener(VolumeListener)
        // Tied to viewLifecycleOwner, so callbacks stop once the view is destroyed and
        // requireView() does not run without a view.
        VideoPlayer.durationData.observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(it: Int?) {
                // Any duration update shows the controls, null included.
                requireView().findViewById<MediaController>(ResourceIds.mediaController).show()
            }

        })
        VideoPlayer.volumeData.observe(viewLifecycleOwner, {
            // Null volume values are ignored.
            if (it != null) {
                requireView().findViewById<MediaController>(ResourceIds.mediaController).setVolumeOpen(it)
            }
        })
    }

    object VolumeListener : MediaController.OnVolumeListener {
        override fun onVolumeChanged(left: Float, right: Float) {
            VideoPlayer.setVolume(left, right)
        }

    }

    override fun initView(view: View) {
    }

    companion object {

        fun newInstance(position: Int, list: ArrayList<GoodsImage>): Fragment {
            val f = VideoPlayerFragment()
            f.arguments = bundleOf("position" to position, "data" to list)
            return f
        }

    }

    private val position by lazy { arguments?.getInt("position") ?: 0 }

    private val data by lazy {
        arguments?.getParcelableArrayList<GoodsImage>("data") ?: arrayListOf()
    }
}
