/*
 * Plays the video at one index of a goods media list through the shared VideoPlayer object,
 * drawing into this page's ZMTextureView with a MediaController overlay. onViewCreated binds the
 * texture view and controller to the player, and loadData starts the URL muted and wires the
 * volume toggle and LiveData observers. onPause and onResume hide and restore the surface. The
 * fullScreen flag ties the tap handler to the lifecycle: a tap during playback sets it before
 * opening ShowGoodsImagesActivity, so onPause keeps playing and onResume reattaches the surface
 * instead of restarting playback.
 */
package app.goods.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.base2.BaseFragment
import app.helper.logError
import app.helper.setGone
import app.helper.setVisible
import app.order.constant.VideoPlayer
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.business.home.ShowGoodsImagesActivity
import com.pelvitec.yihecangtao.activity.business.home.view.ZMTextureView
import com.pelvitec.yihecangtao.activity.model.GoodsImage
import android.widget.ImageView
import com.pelvitec.yihecangtao.activity.video.MediaController

class GoodsVideoFragment : BaseFragment(R.layout.fragment_goods_video) {

  companion object {
    fun newInstance(position: Int, list: ArrayList<GoodsImage>): Fragment {
      return GoodsVideoFragment().apply {
        arguments = bundleOf("position" to position, "data" to list)
      }
    }
  }

  private val position: Int by lazy {
    arguments?.getInt("position", 0) ?: 0
  }

  private val images: ArrayList<GoodsImage> by lazy {
    arguments?.getParcelableArrayList("data") ?: ArrayList()
  }

  /**
   * These getters look the view up on each access, so they work only while the fragment's view
   * exists.
   */
  private val textureView get() = requireView().findViewById<ZMTextureView>(R.id.textureView)
  private val mediaController get() = requireView().findViewById<MediaController>(R.id.mediaController)
  private val ivVolume get() = requireView().findViewById<ImageView>(R.id.ivVolume)

  // Set while the full-screen viewer is open, so playback is not paused and the surface is reattached on return.
  private var fullScreen = false

  override fun onPause() {
    super.onPause()
    if (!fullScreen) {
      VideoPlayer.pause()
    }
    textureView.setGone()
    mediaController.hide()
  }

  override fun onResume() {
    super.onResume()
    logError("-----onResume--->$fullScreen--->$textureView")
    textureView.setVisible()
    if (fullScreen) {
      // Returning from the viewer: the player kept running, so it only needs this page's surface
      // texture back.
      VideoPlayer.setSurfaceTexture(textureView.surfaceTexture)
    } else {
      VideoPlayer.start()
    }
    mediaController.show()
    // Cleared on every resume, so only the resume right after opening the viewer takes the
    // reattach path.
    fullScreen = false
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    logError("-----onViewCreated--->")
    VideoPlayer.setTextureView(textureView)
    mediaController.setAnchorView(textureView)
    mediaController.setMediaPlayer(VideoPlayer.mediaController)
    textureView.setCallback(object : ZMTextureView.Callback {
      override fun onSurfaceTextureAvailable() {
        logError("-----onSurfaceTextureAvailable--->")
        // Each time the texture becomes available, the player receives it and the controller is
        // shown again.
        VideoPlayer.setSurfaceTexture(textureView.surfaceTexture)
        mediaController.show()
      }
    })
  }

  override fun initView(view: View) {

  }

  override fun loadData() {
    textureView.setOnClickListener {
      // A tap while playing opens the viewer; while paused it only toggles the controller.
      if (VideoPlayer.isPlaying()) {
        fullScreen = true
        ShowGoodsImagesActivity.start(this, images, position)
      } else {
        if (mediaController.isShowing) {
          mediaController.hide()
        } else {
          mediaController.show()
        }
      }
    }

    // A null URL is passed on as an empty string.
    VideoPlayer.playUrl(images[position].url ?: "")
    ivVolume.setOnClickListener(VolumeToggleListener)
    VideoPlayer.durationData.observe(viewLifecycleOwner, {
      mediaController.show()
    })
    VideoPlayer.volumeData.observe(viewLifecycleOwner, { hasVolume ->
      if (hasVolume != null) {
        // Selected means muted: hasVolume true leaves the icon unselected, and null emissions are
        // ignored.
        ivVolume.isSelected = !hasVolume
      }
    })
    // Every load starts silenced.
    VideoPlayer.setSoundOn(false)
  }

  object VolumeToggleListener : View.OnClickListener {
    override fun onClick(view: View) {
      // Flips the icon first, then turns sound on exactly when the icon is no longer selected, so
      // the selected state stays equal to muted.
      view.isSelected = !view.isSelected
      VideoPlayer.setSoundOn(!view.isSelected)
    }
  }
}
