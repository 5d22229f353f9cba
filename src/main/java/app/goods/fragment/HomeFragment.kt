package app.goods.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import app.base2.BaseFragment
import app.core.AppHolder
import app.coupon.dialog.HintDialogFragment
import cn.zallenex.amaplib.model.CityModel
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.ClassifyDetailResp

class HomeFragment : BaseFragment() {

  private object BooleanResultCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
      onResult(value)
    }

    fun onResult(result: Boolean) {
    }
  }

  private suspend fun whenDifferentCity(model: CityModel) {
    // This suspends until the dialog returns. The city changes only on a true result, and any
    // other outcome keeps the current city.
    val res = HintDialogFragment().showAndAwait(parentFragmentManager, "SwitchCity") { title, content, left, right ->
      title.text = getString(R.string.wenxin_hint_txt)
      content.text = getString(R.string.open_city_change_open_city, model.name)
      left.text = getString(R.string.cancel_txt)
      right.text = getString(R.string.sure_txt)
    }
    if (res) {
      AppHolder.getAppContext().setCity(model)
    }
  }

  /**
   * Each call builds a new adapter on childFragmentManager, so call it only while the fragment is
   * attached. Only the current page is resumed.
   */
  private val TabAdapterLazy = {
    object : FragmentStatePagerAdapter(childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

      override fun getCount(): Int {
        return titles.size
      }

      override fun getPageTitle(position: Int): CharSequence? {
        return titles[position].classifyName
      }

      override fun getItem(position: Int): Fragment {
        val classify: ClassifyDetailResp = titles[position]
        // The state adapter may destroy and recreate pages, so each one is rebuilt from its
        // classify entry.
        return HomeGoodListFragment.newInstance(classify)
      }
    }
  }
}
