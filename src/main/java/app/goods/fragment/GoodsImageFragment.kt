package app.goods.fragment

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.base2.BaseFragment
import app.image.transform.ImageRequest
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.business.home.ShowGoodsImagesActivity
import com.pelvitec.yihecangtao.activity.model.GoodsImage
import kotlinx.android.synthetic.main.fragment_goods_image.*

class GoodsImageFragment : BaseFragment(R.layout.fragment_goods_image) {

  companion object {
    fun newInstance(position: Int, list: ArrayList<GoodsImage>): Fragment {
      return GoodsImageFragment().apply {
        arguments = bundleOf("position" to position, "data" to list)
      }
    }
  }

  private val position: Int by lazy {
    arguments?.getInt("position", 0) ?: 0
  }

  private val images: ArrayList<GoodsImage> by lazy {
    // Without a "data" argument the list is empty, so the lookup in loadData throws an index
    // error.
    arguments?.getParcelableArrayList("data") ?: ArrayList()
  }

  override fun initView(view: View) {

  }

  override fun loadData() {
    val request = ImageRequest()
    // position must be a valid index into images. Nothing checks its range.
    request.url(images[position].url).into(ivImage)
    request.load()

    ivImage.setOnClickListener {
      // The viewer gets the same list and position, so it opens on the tapped image.
      ShowGoodsImagesActivity.start(this, images, position)
    }
  }
}
