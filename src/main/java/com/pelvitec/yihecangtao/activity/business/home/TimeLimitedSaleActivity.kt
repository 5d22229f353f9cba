/*
 * Shows flash-sale time slots as tabs over a ViewPager, with one goods fragment per slot. onCreate
 * wires the cart button and its badge, the adapter and the tab styling, then calls getData.
 * getData fetches the slot list, reorders it so the running or next slot comes first, fills mTimes
 * and notifies the adapter. mTimes is the shared state: the adapter reads it for page count,
 * titles and fragments, and updateCustomView indexes it once per tab.
 */
package com.pelvitec.yihecangtao.activity.business.home

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.api.ApiRepository
import app.base.BaseTitleActivity2
import app.ext.GlobalState
import app.goods.fragment.TimeLimitedSaleGoodsFragment
import app.helper.ZMResponseConverter
import app.helper.runInLifeCycleScope
import app.helper.showToastText
import app.helper.toJsonRequestBody
import app.order.constant.defaultBadge
import app.order.constant.setBadge
import cn.shuxiangmendi.user.R
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParseException
import com.pelvitec.yihecangtao.activity.business.cart.ShopCartActivity
import com.pelvitec.yihecangtao.activity.model.LimitTimeModel
import com.velviren.core.network.ZMResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.Serializable
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.Calendar

class TimeLimitedSaleActivity : BaseTitleActivity2(R.layout.activity_time_limited_sale){

    /**
     * Slots in display order; tab count comes from the adapter, which returns this list's size, so
     * every tab index is valid here.
     */
    private val mTimes = arrayListOf<LimitTimeModel>()
    /**
     * Getter, so each access runs a fresh view lookup.
     */
    private val mViewPager get() = findViewById<ViewPager>(R.id.mViewPager)
    private val mTabLayout get() = findViewById<TabLayout>(R.id.mTabLayout)
    private val tvRight get() = rightView

    private val titleCartBadge by lazy {
        defaultBadge(12, 18)
    }
    /**
     * Built on first access in onCreate, through PagerAdapterInitializer, with the activity's
     * supportFragmentManager.
     */
    private val mAdapter: TimePagerAdapter by lazy(PagerAdapterInitializer())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "限时秒杀"
        setRight(start = R.mipmap.gwc_1)
        tvRight.apply {
            setBadge(titleCartBadge)
            setOnClickListener {
                // The array is empty, so the loop adds no extras. For any entry, the first
                // matching branch picks the putExtra overload, so String wins over the wider
                // CharSequence and Serializable branches, and unmatched types are dropped.
                val params = arrayOf<Pair<String, Any?>>()
                val intent = Intent(this@TimeLimitedSaleActivity, ShopCartActivity::class.java)
                params.forEach { (name, value) ->
                    when (value) {
                        is Int -> intent.putExtra(name, value)
                        is Byte -> intent.putExtra(name, value)
                        is Char -> intent.putExtra(name, value)
                        is Short -> intent.putExtra(name, value)
                        is Boolean -> intent.putExtra(name, value)
                        is Long -> intent.putExtra(name, value)
                        is Float -> intent.putExtra(name, value)
                        is Double -> intent.putExtra(name, value)
                        is String -> intent.putExtra(name, value)
                        is CharSequence -> intent.putExtra(name, value)
                        is Parcelable -> intent.putExtra(name, value)
                        is Array<*> -> intent.putExtra(name, value as Serializable)
                        is ArrayList<*> -> intent.putExtra(name, value)
                        is Serializable -> intent.putExtra(name, value)
                        is BooleanArray -> intent.putExtra(name, value)
                        is ByteArray -> intent.putExtra(name, value)
                        is ShortArray -> intent.putExtra(name, value)
                        is CharArray -> intent.putExtra(name, value)
                        is IntArray -> intent.putExtra(name, value)
                        is LongArray -> intent.putExtra(name, value)
                        is FloatArray -> intent.putExtra(name, value)
                        is DoubleArray -> intent.putExtra(name, value)
                        is Bundle -> intent.putExtra(name, value)
                        is Intent -> intent.putExtra(name, value)
                        else -> Unit
                    }
                }
                startActivityForResult(intent, 0)
            }
        }
        mViewPager.adapter = mAdapter
        mTabLayout.setupWithViewPager(mViewPager)
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
            override fun onTabUnselected(tab: TabLayout.Tab?)  = Unit
            // A null tab falls back to position 0.
            override fun onTabSelected(tab: TabLayout.Tab?) = updateCustomView(tab?.position ?: 0)
        })
        // Null counts are ignored, and the badge hides at zero.
        GlobalState.instance.countLiveData.observe(this@TimeLimitedSaleActivity, Observer {
            if (null != it){
                titleCartBadge.number = it
                titleCartBadge.isVisible = it > 0
            }
        })
        // Runs before any data exists; with zero tabs the loop inside does nothing.
        updateCustomView(0)
        getData()
    }

    private fun getData(){
        runInLifeCycleScope { // 限时秒杀列表
            val invoke: ZMResponse<ArrayList<LimitTimeModel>> = try {
                val coroutinesPostBody1 = ApiRepository.instance
                    .coroutinesPostBody("rest/goodsOperate/getGoodsScrambleTimeIntervalList", emptyMap<String, Any>().toJsonRequestBody())
                // The posted body is converted to the typed response on the IO dispatcher.
                withContext(Dispatchers.IO) {
                    object: ZMResponseConverter<ArrayList<LimitTimeModel>>(coroutinesPostBody1) {}
                        .invoke(coroutinesPostBody1)
                }
            }catch (e: Throwable) {
                // Cancellation is rethrown so the lifecycle scope can cancel the coroutine rather
                // than toasting an error.
                if (e is CancellationException) throw e
                e.printStackTrace()
                // Every failure but cancellation, parse errors included, becomes a response with a
                // readable message. It then takes the same success check and toast path as a server reply.
                ZMResponse(when(e){
                    is HttpException, is ConnectException -> "网络连接异常"
                    is SocketTimeoutException -> "网络连接超时"
                    is JsonParseException -> "数据解析异常"
                    else -> e.message ?: "No Message Error"
                }, 110, null)
            }
            // On failure mTimes keeps its previous contents.
            if (invoke.success){
                mTimes.clear()
                invoke.data?.apply {
                    // Slot beginDate and endDate are compared against this hour of day, 0 to 23.
                    val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                    // Ascending by start hour; a null beginDate sorts first.
                    if (size > 1){
                        sortBy {
                            it.beginDate
                        }
                    }
                    // last time slot that has already begun
                    var index = -1
                    // Walks backwards from the end; after previous(), nextIndex() is the position
                    // of the element just read, so index is the latest slot already started.
                    // Example: starts [8,10,14,20] at hour 12 gives index 1. A null beginDate
                    // counts as 0.
                    var iterator = listIterator(size)
                    while (iterator.hasPrevious()){
                        if ((iterator.previous().beginDate ?: 0) <= hour){
                            index = iterator.nextIndex()
                            break
                        }
                    }
                    if (index != -1){
                        val model = get(index)
                        // If that slot has already ended, the next one is used instead. Example:
                        // the 10 o'clock slot ends at 12 and the hour is 12, so index becomes 2.
                        if ((model.endDate ?: 0) <= hour) index ++
                        if (index < size){
                            // Rotates the list so the chosen slot leads and earlier slots follow:
                            // [14,20,8,10]. If every slot has ended (index equals size) or none
                            // has begun (index -1), the plain sorted order is kept.
                            mTimes.addAll(subList(index,size))
                            mTimes.addAll(subList(0,index))
                        }else mTimes.addAll(this)
                    }else mTimes.addAll(this)
                }
                // Lets the ViewPager, and the TabLayout bound to it, rebuild pages and tabs from
                // mTimes.
                mAdapter.notifyDataSetChanged()
            }else showToastText(invoke.message)
        }
    }

    /**
     * Each tab gets the custom layout once and reuses it later. The selected tab gets dark title
     * text, white subtitle text and isSelected true; the others get grey text. The subtitle shows
     * the slot state from getStateStr.
     */
    private fun updateCustomView(position: Int) {
        for (index in 0 until mTabLayout.tabCount){
            val select = index == position
            mTabLayout.getTabAt(index).let {
                val (tv_content: TextView?, tvSubContent: TextView?) = if (null == it?.customView){
                    val view = layoutInflater.inflate(R.layout.view_tab_sale_limit, null)
                    // The also applies to the second lookup, so the inflated view is attached to
                    // the tab as a side effect while the pair is built.
                    view.findViewById<TextView>(R.id.tv_content) to view.findViewById<TextView>(R.id.tvSubContent)
                        .also { _-> it?.customView = view }
                }else it.customView?.findViewById<TextView>(R.id.tv_content) to it.customView?.findViewById<TextView>(R.id.tvSubContent)
                // Copies the tab's own text, which comes from the adapter's page title.
                tv_content?.text = it?.text
                if (select){
                    tv_content?.setTextColor(ContextCompat.getColor(this@TimeLimitedSaleActivity, R.color.color_333333))
                    tvSubContent?.setTextColor(ContextCompat.getColor(this@TimeLimitedSaleActivity, R.color.white))
                }else{
                    tv_content?.setTextColor(ContextCompat.getColor(this@TimeLimitedSaleActivity, R.color.color_999999))
                    tvSubContent?.setTextColor(ContextCompat.getColor(this@TimeLimitedSaleActivity, R.color.color_999999))
                }
                val calendar = Calendar.getInstance()
                val model = mTimes[index]
                tvSubContent?.text = model.getStateStr()
                tvSubContent?.isSelected = select
            }
        }
    }

    private inner class TimePagerAdapter(fm: FragmentManager, behavior: Int)
        : FragmentStatePagerAdapter(fm, behavior) {

        override fun getCount(): Int = mTimes.size

        /**
         * Formats the start hour as two digits, e.g. 8 becomes "08:00".
         */
        override fun getPageTitle(position: Int): CharSequence = String.format("%02d:00", mTimes[position].beginDate)

        /**
         * Each page is a new fragment built from the slot at that position.
         */
        override fun getItem(position: Int): Fragment = TimeLimitedSaleGoodsFragment.newInstance(mTimes[position])
    }
    private inner class PagerAdapterInitializer: () -> TimePagerAdapter {
        override fun invoke(): TimePagerAdapter {
            // With this behavior only the visible page's fragment reaches RESUMED; the other
            // loaded pages stop at STARTED.
            return TimePagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        }
    }
}
