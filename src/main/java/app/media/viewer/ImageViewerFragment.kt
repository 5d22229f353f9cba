/*
 * Shows one image from a GoodsImage list in a zoomable PhotoView, loaded with Glide. newInstance
 * puts the index and list into the arguments, and the lazy position and data read them back when
 * loadData first uses them.
 */
package app.media.viewer

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.base2.BaseFragment
import cn.shuxiangmendi.user.R
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.pelvitec.yihecangtao.activity.model.GoodsImage

class ImageViewerFragment : BaseFragment(R.layout.fragment_show_image) {
    override fun loadData() {
        Glide.with(this).load(data[position].url).into(requireView().findViewById<PhotoView>(R.id.photoView))
    }

    override fun initView(view: View) {
    }

    companion object {

        fun newInstance(position: Int, list: ArrayList<GoodsImage>): Fragment {
            val f = ImageViewerFragment()
            // Arguments are kept by the system when the fragment is re-created, which constructor
            // parameters are not.
            f.arguments = bundleOf("position" to position, "data" to list)
            return f
        }

    }

    /**
     * Without arguments the index is 0 and data is empty, so loadData relies on newInstance having
     * been used.
     */
    private val position by lazy { arguments?.getInt("position") ?: 0 }

    private val data by lazy {
        arguments?.getParcelableArrayList<GoodsImage>("data") ?: arrayListOf()
    }
}
