/*
 * Builds the home screen: a banner carousel, shortcut entries, a grid of ads, a notice line, login
 * and authentication prompts, and a pager of goods lists by category under a collapsing app bar.
 * loadData wires every listener and observes HomeVM (banners, slogan, grid ads, categories) and
 * GlobalState (user, city, login state). Both pull-to-refresh and each city change call
 * fetchHomeData, and the results come back through those observers. The category observer rebuilds
 * classifyList and resets the pager and app bar, while onOffsetChanged and updateTabStyles restyle
 * the tabs as the bar collapses or expands. classifyList is shared by the pager adapter and the
 * tab styling, so tab i and page i always describe the same category.
 */
package app.goods.fragment

import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import cn.zallenex.amaplib.model.CityModel
import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.pelvitec.yihecangtao.activity.business.home.QuotationTrendActivity
import com.pelvitec.yihecangtao.activity.business.home.SearchActivity
import com.pelvitec.yihecangtao.activity.business.home.TimeLimitedSaleActivity
import com.pelvitec.yihecangtao.activity.business.home.TodayPriceActivity
import com.pelvitec.yihecangtao.activity.business.home.view.BannerIndicator
import com.pelvitec.yihecangtao.activity.business.my.MessageCenterActivity
import com.pelvitec.yihecangtao.activity.common.ChooseCityActivity
import com.pelvitec.yihecangtao.activity.model.AdModel
import com.pelvitec.yihecangtao.activity.model.ClassifyDetailResp
import com.pelvitec.yihecangtao.activity.model.UserModel
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.listener.OnBannerListener
import com.velviren.core.base.BaseWebKitActivity
import app.api.AppUrls
import app.base2.BaseActivity
import app.base2.BaseFragment
import app.city.CityOpenHelper
import app.core.AppHolder
import app.coupon.dialog.HintDialogFragment
import app.ext.AppCache
import app.ext.GlobalState
import app.ext.jumpAd
import app.ext.startRegisterShop
import app.helper.dipToPxFragment
import app.helper.isNo
import app.helper.logError
import app.helper.runInFragmentLifeCycle
import app.helper.setGone
import app.helper.setImage
import app.helper.setInvisible
import app.helper.setVisible
import app.home.viewmodel.HomeVM
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.gyf.immersionbar.ImmersionBar
import com.pelvitec.yihecangtao.activity.business.home.view.HomeGridAdView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import kotlin.math.abs
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * 首页
 */
class HomeFragment : BaseFragment(R.layout.fragment_home), AppBarLayout.OnOffsetChangedListener {
    /**
     * Backing list handed to HomeGridAdView; updateGridAds replaces its whole content.
     */
    private val gridAds = ArrayList<AdModel>()
    /**
     * Ordered source for page count, page titles, page fragments and tab subtitles.
     */
    private val classifyList = ArrayList<ClassifyDetailResp>()
    /**
     * Lazy, so the adapter is first built in loadData, when TabAdapterLazy, declared further down,
     * has been assigned and childFragmentManager can be used.
     */
    private val pagerAdapter by lazy { TabAdapterLazy() }
    /**
     * Scoped to this fragment through ViewModelProvider(this), so repeated accesses return the
     * same HomeVM.
     */
    private val homeVM by lazy { ViewModelProvider(this)[HomeVM::class.java] }

    /**
     * Each getter calls requireView and findViewById on every access, so it throws if used before
     * the view is created or after it is destroyed.
     */
    private val titleLayout get() = requireView().findViewById<View>(R.id.titleLayout)
    private val mRefreshLayout get() = requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
    private val appBarLayout get() = requireView().findViewById<AppBarLayout>(R.id.appBarLayout)
    private val coordinatorLayout get() = requireView().findViewById<CoordinatorLayout>(R.id.coordinatorLayout)
    private val mCollapsingToolbarLayout get() = requireView().findViewById<CollapsingToolbarLayout>(R.id.mCollapsingToolbarLayout)
    private val bannerView get() = requireView().findViewById<Banner<AdModel, BannerAdapter<AdModel, BaseViewHolder>>>(R.id.bannerView)
    private val tvSearch get() = requireView().findViewById<TextView>(R.id.tvSearch)
    private val tvMsg get() = requireView().findViewById<View>(R.id.tvMsg)
    private val tvLocation get() = requireView().findViewById<TextView>(R.id.tvLocation)
    private val tvLimitTime get() = requireView().findViewById<View>(R.id.tvLimitTime)
    private val tvTodayPrice get() = requireView().findViewById<View>(R.id.tvTodayPrice)
    private val tvQuotationTrend get() = requireView().findViewById<View>(R.id.tvQuotationTrend)
    private val tvServiceProcess get() = requireView().findViewById<View>(R.id.tvServiceProcess)
    private val tvJoinUs get() = requireView().findViewById<View>(R.id.tvJoinUs)
    private val tvNotice get() = requireView().findViewById<TextView>(R.id.tvNotice)
    private val vpList get() = requireView().findViewById<ViewPager>(R.id.vpList)
    private val mTabLayout get() = requireView().findViewById<TabLayout>(R.id.mTabLayout)
    private val homeGridAds get() = requireView().findViewById<HomeGridAdView>(R.id.homeGridAds)
    private val ivClose get() = requireView().findViewById<View>(R.id.ivClose)
    private val ivClose1 get() = requireView().findViewById<View>(R.id.ivClose1)
    private val flNotAuth get() = requireView().findViewById<FrameLayout>(R.id.flNotAuth)
    private val flUnLogin get() = requireView().findViewById<FrameLayout>(R.id.flUnLogin)

    override fun initView(view: View) {
    }

    /**
     * Results are not returned here; they arrive through the HomeVM LiveData observed in loadData.
     */
    private fun fetchHomeData() {
        homeVM.loadHomeData()
    }
    /**
     * True while the app bar sits fully collapsed; updateTabStyles reads it to choose the compact
     * tab layout.
     */
    private var collapsed = false
    /**
     * Turned off when the user closes the authentication prompt and turned back on when the user
     * becomes null.
     */
    private var authBannerEnabled = true

    /**
     * The adapter and the click listener both use this list, so a clicked position indexes the
     * same banners that are shown.
     */
    private val bannerList = ArrayList<AdModel>()
    /**
     * Order matters here: the pager adapter is set before setupWithViewPager builds tabs from its
     * titles, and updateTabStyles(0) then styles those tabs.
     */
    override fun loadData() {
        ImmersionBar.with(this).titleBar(titleLayout).statusBarDarkFont(true).init()

        // Pull-to-refresh stays on; loading more is disabled.
        mRefreshLayout.setEnableLoadMore(false)
        mRefreshLayout.setOnRefreshListener {
            fetchHomeData()
        }
        // Every bar movement reaches onOffsetChanged below, which restyles the tabs.
        appBarLayout.addOnOffsetChangedListener(this)
        bannerView.setAdapter(
            object :
                BannerAdapter<AdModel, BaseViewHolder>(bannerList) {
                override fun onBindView(
                    holder: BaseViewHolder?,
                    data: AdModel?,
                    position: Int,
                    size: Int
                ) {
                    holder?.setImage(
                        R.id.ivImage, data?.resources, 6
                    )
                }

                override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
                    return BaseViewHolder(
                        LayoutInflater.from(parent?.context)
                            .inflate(R.layout.item_home_banner_img, parent, false)
                    )
                }
            })
        bannerView
            .setIndicator(BannerIndicator(requireContext()))
            .setIndicatorNormalColor(0x97FFFFFF.toInt())
            .setIndicatorWidth(dipToPxFragment(6), dipToPxFragment(12))
            .setIndicatorSpace(dipToPxFragment(6))
            .setIndicatorSelectedColorRes(R.color.color_FE6B00)
            .setIndicatorGravity(2)

        // The position is taken as an index into bannerList.
        bannerView.setOnBannerListener(OnBannerListener<AdModel> { _, position ->
            val adModel = bannerList[position]
            jumpAd(adModel)
        })
        tvSearch.setOnClickListener {
            // 搜索
            activity?.let { host ->
                startActivity(Intent(host, SearchActivity::class.java))
            }
        }
        tvMsg.setOnClickListener {
            // 消息中心
            activity?.let { host ->
                startActivity(Intent(host, MessageCenterActivity::class.java))
            }
        }
        tvLocation.setOnClickListener {
            // Runs in a block tied to this fragment, and the city returned by pickCity goes
            // straight to the app's switchCity.
            runInFragmentLifeCycle(this) {
                AppHolder.getApp().switchCity(ChooseCityActivity.pickCity(requireActivity(), 999))
            }
        }
        tvLimitTime.setOnClickListener {
            activity?.let { host ->
                startActivity(Intent(host, TimeLimitedSaleActivity::class.java))
            }
        }
        tvTodayPrice.setOnClickListener {
            activity?.let { host ->
                startActivity(Intent(host, TodayPriceActivity::class.java))
            }
        }
        tvQuotationTrend.setOnClickListener {
            activity?.let { host ->
                startActivity(Intent(host, QuotationTrendActivity::class.java))
            }
        }
        tvServiceProcess.setOnClickListener {
            activity?.let { host ->
                startActivity(
                    Intent(
                        host,
                        BaseWebKitActivity::class.java
                    )
                        .putExtra("url", AppUrls.html5Url)
                        .putExtra("title", "服务流程")
                )
            }
        }
        tvJoinUs.setOnClickListener {
            activity?.let { host ->
                startActivity(
                    Intent(
                        host,
                        BaseWebKitActivity::class.java
                    )
                        .putExtra("url", AppUrls.html3Url)
                        .putExtra("title", "加入我们")
                )
            }
        }
        vpList.adapter = pagerAdapter
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to index 0.
                updateTabStyles(tab?.position ?: 0)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        // Tabs are created from the adapter's titles at this point, so they exist when
        // updateTabStyles(0) runs next.
        mTabLayout.setupWithViewPager(vpList)
        mTabLayout.setBackgroundColor(Color.TRANSPARENT)
        // Styles the initial tabs with the first one selected.
        updateTabStyles(0)
        homeGridAds.setOnAdClick {
            jumpAd(it)
        }
        ivClose.setOnClickListener {
            // Remembers the dismissal, so handleUserChange keeps the prompt hidden on later user
            // updates.
            authBannerEnabled = false
            flNotAuth.setGone()
        }
        ivClose1.setOnClickListener {
            flUnLogin.setGone()
        }
        // Nothing happens until a user is loaded; the user's city code and request code 888 are
        // passed on.
        flNotAuth.setOnClickListener {
            // 去往认证页面
            val user = GlobalState.userLiveData.value ?: return@setOnClickListener
            (activity as BaseActivity).startRegisterShop(user.cityCode, 888)
        }
        flUnLogin.setOnClickListener {
            AppHolder.getApp().loginAnd(activity as BaseActivity) {}
        }
        homeVM.bannerAds.observe(viewLifecycleOwner) { it ->
            logError("------homeBanner--->$it")
            // A null emission keeps the previous banners, while the background check below still
            // runs.
            if(it!=null) {
                bannerList.clear()
                bannerList.addAll(it)
                // The adapter keeps a copy of its list, so the banners are handed to it again.
                bannerView.setDatas(bannerList)
                bannerView.setCurrentItem(1)
            }

            // With no banners a placeholder image fills the banner background; otherwise the
            // background is cleared.
            if (bannerList.isEmpty()) {
                bannerView.setBackgroundResource(R.mipmap.banner)
            } else {
                bannerView.background = null
            }
        }
        homeVM.slogan.observe(viewLifecycleOwner) {
            // Null hides the notice line instead of showing empty text.
            if (it != null) {
                tvNotice.text = it
                tvNotice.setVisible()
            } else {
                tvNotice.setGone()
            }
        }
        homeVM.adImages.observe(viewLifecycleOwner) { it ->
            it?.run {
                updateGridAds(this)
            } ?: run {
                updateGridAds(emptyList())
            }
        }
        homeVM.classifyList.observe(viewLifecycleOwner) { it ->
            classifyList.clear()
            // A fixed entry with id "-2" is inserted first on every emission, so page 0 is that
            // entry and server categories start at index 1.
            val item0 = ClassifyDetailResp()
            item0.id = "-2"
            item0.classifyName = "畅销榜"
            item0.mark = "畅销果蔬"
            classifyList.add(item0)
            it?.run {
                classifyList.addAll(it)
            }
            // Reassigning the adapter and notifying rebuilds pages and tabs from the new list,
            // then page 0 is selected and the refresh indicator stops.
            vpList.adapter = pagerAdapter;
            pagerAdapter.notifyDataSetChanged();
            vpList.setCurrentItem(0);
            mRefreshLayout.finishRefresh()
            // 重置AppBarLayout的嵌套滚动状态
            val params = appBarLayout.layoutParams as (CoordinatorLayout.LayoutParams)
            val behavior = params.behavior
            if (behavior is AppBarLayout.Behavior) {
                behavior.onStartNestedScroll(
                    coordinatorLayout,
                    appBarLayout,
                    appBarLayout,
                    appBarLayout,
                    0,
                    0
                )
            }
            // The bar is expanded without animation, so the collapsed styling is undone here
            // directly: transparent backgrounds, no tab indicator and collapsed set to false.
            appBarLayout.setExpanded(true, false)
            collapsed = false
            mTabLayout.setBackgroundColor(Color.TRANSPARENT)
            titleLayout.setBackgroundColor(Color.TRANSPARENT)
            mTabLayout.setSelectedTabIndicatorHeight(0);
            val params1 =
                mCollapsingToolbarLayout.layoutParams as AppBarLayout.LayoutParams
            if (classifyList.isEmpty()) {
                // 没有分类时，折叠区域不滚动
                vpList.setGone()
                params1.scrollFlags = 0
            } else {
                vpList.setVisible()
                // With these flags the header scrolls off until only its minimum height remains,
                // which is how onOffsetChanged reaches its collapsed branch.
                params1.scrollFlags =
                    (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                            or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED)
            }
        }
        // The prompt shows only for a loaded user who is not authenticated and has not closed it;
        // a null user turns the prompt back on for the next login.
        fun handleUserChange(user: UserModel?) {
            if (user != null) {
                if (user.isAuth.isNo() && authBannerEnabled) {
                    flNotAuth.setVisible()
                } else {
                    flNotAuth.setGone()
                }
            } else {
                authBannerEnabled = true
                flNotAuth.setGone()

            }
        }
        GlobalState.userLiveData.observe(viewLifecycleOwner) { it ->
            handleUserChange(it)
        }
        GlobalState.cityLiveData.observe(viewLifecycleOwner) { it ->
            val location = GlobalState.locationLiveData.value;
            Log.d("Page", "监控到城市变化，当前定位城市 ${location?.city} 城市码 ${location?.cityCode}")
            // 定位城市与选择城市不一致
            if (location?.cityCode != it?.cityCode) {
                // 当前定位城市已开通
                if (CityOpenHelper.isCityCodeValid(location?.cityCode.orEmpty())) {
                    // 与当前选择不一致，弹窗
                    Log.d(
                        "Page",
                        "定位城市${location?.city}已开通,但非选择城市${it?.name},所以弹窗..."
                    )
                    // Id -1 with the located city's name and code; whenDifferentCity asks before
                    // switching.
                    switchCity(
                        CityModel(-1, location?.city.orEmpty(), location?.cityCode.orEmpty())
                    )
                } else {
                    // Reached when the located city is not open; if the chosen city is not open
                    // either, the user is offered the default city or the picker.
                    if (CityOpenHelper.isCityCodeValid(it?.cityCode.orEmpty()).not()) {
                        Log.d(
                            "Page",
                            "选择的城市（默认定位选择，默认上次选择，默认城市选择）没有开通"
                        )
                        showCityNotOpenDialog()
                    }
                }
            }
            // 刷新数据
            fetchHomeData()
            // Names longer than 4 characters are cut to their first 4 plus "...": a 6-character
            // name shows 4 characters and the ellipsis, while a 4-character name shows in full.
            if ((it?.name ?: "").length > 4) {
                tvLocation.text = (it?.name ?: "").substring(0, 4) + "..."
            } else {
                tvLocation.text = it?.name
            }
        }
        GlobalState.enabledLiveData.observe(viewLifecycleOwner) { it ->
            logError("------- Cache.login--->$it")
            // Only true hides the login prompt; false or null shows it.
            if (it == true) {
                flUnLogin.setGone()
            } else {
                flUnLogin.setVisible()
            }
        }
        logError("-------Cache.isLogin--->${GlobalState.isEnabled}")
        // Applies the current login state at once from GlobalState.isEnabled, and a logged-in
        // state also refreshes the user info.
        if (GlobalState.isEnabled) {
            flUnLogin.setGone()
            // 开始定位
            AppHolder.getApp().refreshUserInfo()
        } else {
            flUnLogin.setVisible()
        }
    }

    /**
     * Copies into gridAds, so the grid view is handed this fragment's own list.
     */
    private fun updateGridAds(ads: List<AdModel>) {
        gridAds.clear()
        gridAds.addAll(ads)
        homeGridAds.setGridAds(gridAds)
    }

    private fun switchCity(city: CityModel) {
        // The located city is open: ask whether to switch to it (whenDifferentCity).
        runInFragmentLifeCycle(this) {
            whenDifferentCity(city)
        }
    }

    /**
     * A true result from showAndAwait applies AppCache's default city; otherwise the city picker
     * opens and its result is applied.
     */
    private fun showCityNotOpenDialog() {
        runInFragmentLifeCycle(this) {
            val click = HintDialogFragment().showAndAwait(parentFragmentManager, "SwitchCity") { tvTitle, tvContent, tvExit, tvOk ->
                tvTitle.text = getString(R.string.wenxin_hint_txt)
                tvContent.text =
                    getString(R.string.open_city_not_open_city, AppCache.instance.defaultCity.name)
                tvExit.text = getString(R.string.open_city_switch_city)
                tvOk.text = getString(R.string.open_city_ok)
            }
            if (click) {
                // 应用默认城市
                AppHolder.getApp().switchCity(AppCache.instance.defaultCity)
            } else {
                // 切换城市
                AppHolder.getApp().switchCity(ChooseCityActivity.pickCity(requireActivity(), 999))
            }
        }
    }

    private var lastVerticalOffset = 0
    /**
     * verticalOffset runs from 0 when expanded to -totalScrollRange when collapsed. Example with a
     * range of 300 px and 34 dp equal to 102 px: offset -300 takes the collapsed branch, while
     * offset -250 gives alpha 50 and a top padding of 52 px, so the tabs move down as the bar
     * nears collapse.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val scrollRange = appBarLayout?.totalScrollRange ?: 0
        if (abs(verticalOffset) == scrollRange) {
            // A range of 0, for example with scroll flags 0, would match offset 0 on every call,
            // so it is not treated as collapsed.
            if (scrollRange <= 0) {
                return
            }
            // Repeated callbacks at the same collapsed offset are skipped, so the collapsed
            // styling runs once per collapse.
            if (lastVerticalOffset == verticalOffset) {
                return
            }
            collapsed = true
            mTabLayout.setSelectedTabIndicatorHeight(dipToPxFragment(4));
            mTabLayout.setPadding(0, dipToPxFragment(34), 0, 0)
            mTabLayout.setBackgroundColor(Color.WHITE)
            titleLayout.setBackgroundColor(Color.WHITE)
            // The tab content is restyled for the compact layout now that collapsed is true.
            reapplyTabStyle()
        } else {
            collapsed = false
            // alpha is the remaining distance in pixels before the bar is fully collapsed.
            val alpha = scrollRange - abs(verticalOffset)
            // This is the first callback after leaving the collapsed state: the expanded look is
            // restored and the tabs are restyled, keeping the current selection.
            if (appBarLayout != null && abs(lastVerticalOffset) == appBarLayout.totalScrollRange) {
                val lastTab = mTabLayout.selectedTabPosition
                mTabLayout.setSelectedTabIndicatorHeight(0);
                mTabLayout.setPadding(0, dipToPxFragment(78) - alpha, 0, 0)
                mTabLayout.setBackgroundColor(Color.TRANSPARENT)
                titleLayout.setBackgroundColor(Color.TRANSPARENT)
                updateTabStyles(lastTab)
            } else {
                if (alpha <= dipToPxFragment(34)) {
                    mTabLayout.setPadding(0, dipToPxFragment(34) - alpha, 0, 0)
                } else {
                    mTabLayout.setPadding(0, 0, 0, 0)
                }
            }
        }
        // Stored for the collapsed and left-collapsed checks on the next callback.
        lastVerticalOffset = verticalOffset
    }

    private fun reapplyTabStyle() {
        val tabIndex = mTabLayout.selectedTabPosition
        updateTabStyles(tabIndex)
    }

    /**
     * On first styling each tab gets a view_tab_home_big custom view, which is reused after that.
     * The main text copies the tab title and the sub text shows classifyList[i].mark, so the tab
     * count must match classifyList.
     */
    private fun updateTabStyles(tabIndex: Int) {
        for (i in 0 until mTabLayout.tabCount) {
            val isSelectedTab = i == tabIndex
            var customView = mTabLayout.getTabAt(i)?.customView
            var mainContent: TextView?
            var subContent: TextView?
            if (customView == null) {
                customView = layoutInflater.inflate(R.layout.view_tab_home_big, null)
                mainContent = customView.findViewById<TextView>(R.id.tv_content)
                subContent = customView.findViewById<TextView>(R.id.tvSubContent)
                mTabLayout.getTabAt(i)?.customView = customView
            } else {
                mainContent = customView.findViewById<TextView>(R.id.tv_content)
                subContent = customView.findViewById<TextView>(R.id.tvSubContent)
            }
            mainContent?.let {
                it.text = mTabLayout.getTabAt(i)?.text
                if (isSelectedTab) {
                    it.setTextColor(getColorInt(R.color.color_333333))
                } else {
                    it.setTextColor(getColorInt(R.color.color_999999))
                }
            }
            subContent?.let {
                it.setTextColor(if (isSelectedTab) getColorInt(R.color.white) else getColorInt(R.color.color_999999))
                it.text = classifyList[i].mark
                it.isSelected = isSelectedTab
            }
            // Collapsed tabs use a 10 dp top margin and hide the sub text; expanded tabs use 16 dp
            // and show it.
            if (collapsed) {
                (mainContent?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
                    dipToPxFragment(10)
                subContent?.setInvisible()
            } else {
                (mainContent?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
                    dipToPxFragment(16)
                subContent?.setVisible()
            }
        }
    }


  private object BooleanResultCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
      onResult(value)
    }

    fun onResult(result: Boolean) {
    }
  }

  /**
   * Suspends until the dialog is answered; only a true result switches to the located city.
   */
  private suspend fun whenDifferentCity(model: CityModel) {
    val res = HintDialogFragment().showAndAwait(parentFragmentManager, "SwitchCity") { title, content, left, right ->
      title.text = getString(R.string.wenxin_hint_txt)
      content.text = getString(R.string.open_city_change_open_city, model.name)
      left.text = getString(R.string.cancel_txt)
      right.text = getString(R.string.sure_txt)
    }
    if (res) {
      AppHolder.getAppContext().switchCity(model)
    }
  }

  /**
   * A function value, not an adapter: each call builds a new adapter. pagerAdapter calls it once,
   * through its lazy delegate.
   */
  private val TabAdapterLazy = {
    object : FragmentStatePagerAdapter(childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

      /**
       * Count and titles read classifyList directly, so every change to the list must be followed
       * by notifyDataSetChanged, as the category observer does.
       */
      override fun getCount(): Int {
        return classifyList.size
      }

      override fun getPageTitle(position: Int): CharSequence? {
        return classifyList[position].classifyName
      }

      /**
       * Each page is a HomeGoodListFragment for its category; with
       * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed state.
       */
      override fun getItem(position: Int): Fragment {
        val classify: ClassifyDetailResp = classifyList[position]
        return HomeGoodListFragment.newInstance(classify)
      }
    }
  }
}
