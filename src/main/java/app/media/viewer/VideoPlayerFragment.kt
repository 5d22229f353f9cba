/*
 * Plays one video from a GoodsImage list through the shared VideoPlayer object, drawing into this
 * fragment's ZMTextureView with a MediaController overlay. onViewCreated connects player, texture
 * view and controls; loadData then plays the chosen url and observes the player's duration and
 * volume LiveData. onPause pauses the shared player and onResume starts it again, so playback
 * follows this fragment's lifecycle.
 */
package app.media.viewer

import android.os.Bundle
import android.view.TextureView
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.base2.BaseFragment
import app.order.constant.VideoPlayer
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.business.home.view.ZMTextureView
import com.pelvitec.yihecangtao.activity.model.GoodsImage
import com.pelvitec.yihecangtao.activity.video.MediaController

class VideoPlayerFragment : BaseFragment(R.layout.fragment_show_video) {
    override fun onPause() {
        super.onPause()
        VideoPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        // Checking isPlaying first keeps start from being called on a player that is already
        // running.
        if (!VideoPlayer.isPlaying()) {
            VideoPlayer.start()
        }
        requireView().findViewById<MediaController>(R.id.mediaController).show()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The shared player is made once (later calls reuse it), before the controls bind to it.
        VideoPlayer.init(requireContext())
        requireView().findViewById<MediaController>(R.id.mediaController)
            .setAnchorView(requireView().findViewById<ZMTextureView>(R.id.textureView))
        // The controls act on the player through VideoPlayer.mediaController, not through this
        // fragment.
        requireView().findViewById<MediaController>(R.id.mediaController).setMediaPlayer(VideoPlayer.mediaController)
        // The player draws into this fragment's view. The surface is handed over later, in
        // onSurfaceTextureAvailable.
        VideoPlayer.setTextureView(requireView().findViewById<ZMTextureView>(R.id.textureView))
        requireView().findViewById<ZMTextureView>(R.id.textureView).setCallback(object : ZMTextureView.Callback {
            override fun onSurfaceTextureAvailable() {
                // The surfaceTexture is read at callback time because a TextureView has none until
                // it becomes available.
                VideoPlayer.setSurfaceTexture(requireView().findViewById<TextureView>(R.id.textureView).surfaceTexture)
            }
        })

    }

    override fun loadData() {
        requireView().findViewById<ZMTextureView>(R.id.textureView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping the video toggles the controls: hidden if showing, shown otherwise.
                if (requireView().findViewById<MediaController>(R.id.mediaController).isShowing) {
                    requireView().findViewById<MediaController>(R.id.mediaController).hide()
                } else {
                    requireView().findViewById<MediaController>(R.id.mediaController).show()
                }
            }
        })
        // Plays the video that newInstance was given at position.
        VideoPlayer.playUrl(data[position].url ?: "")
        requireView().findViewById<MediaController>(R.id.mediaController).setOnVolumeListener(VolumeListener)
        // Tying observers to viewLifecycleOwner removes them when the view is destroyed, so a
        // re-created view does not pile up observers on the shared LiveData.
        VideoPlayer.durationData.observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(it: Int) {
                // Any duration update shows the controls.
                requireView().findViewById<MediaController>(R.id.mediaController).show()
            }

        })
        VideoPlayer.volumeData.observe(viewLifecycleOwner, {
            // A null volume value is ignored; otherwise the controls' volume icon follows the
            // player's state.
            if (it != null) {
                requireView().findViewById<MediaController>(R.id.mediaController).setVolumeOpen(it)
            }
        })
    }

    /**
     * One stateless listener shared by all instances, forwarding the left and right levels chosen
     * in the controls to the shared player.
     */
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

    /**
     * Missing arguments give index 0 and an empty list, so data[position] in loadData needs the
     * arguments set by newInstance.
     */
    private val position by lazy { arguments?.getInt("position") ?: 0 }

    private val data by lazy {
        arguments?.getParcelableArrayList<GoodsImage>("data") ?: arrayListOf()
    }
}
