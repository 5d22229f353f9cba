/*
 * Shows one image of a goods gallery as a pager page. newInstance stores the whole image list and
 * this page's index as arguments, loadData loads the URL at that index through GlideImageLoader,
 * and a tap opens ShowGoodsImagesActivity at the same position.
 */
package app.goods.fragment

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.base2.BaseFragment
import android.widget.ImageView
import app.image.transform.GlideImageLoader
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.business.home.ShowGoodsImagesActivity
import com.pelvitec.yihecangtao.activity.model.GoodsImage

class GoodsImageFragment : BaseFragment(R.layout.fragment_goods_image) {

  companion object {
    fun newInstance(position: Int, list: ArrayList<GoodsImage>): Fragment {
      return GoodsImageFragment().apply {
        arguments = bundleOf("position" to position, "data" to list)
      }
    }
  }

  /**
   * Defaults to 0 when arguments are absent.
   */
  private val position: Int by lazy {
    arguments?.getInt("position", 0) ?: 0
  }

  private val images: ArrayList<GoodsImage> by lazy {
    arguments?.getParcelableArrayList("data") ?: ArrayList()
  }

  override fun initView(view: View) {

  }

  override fun loadData() {
    val ivImage = requireView().findViewById<ImageView>(R.id.ivImage)
    // position must be a valid index into images, so the caller has to pair the list with a
    // matching index.
    GlideImageLoader.Builder().model(images[position].url).imageView(ivImage).build()

    ivImage.setOnClickListener {
      ShowGoodsImagesActivity.start(this, images, position)
    }
  }
}
