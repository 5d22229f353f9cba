package com.pelvitec.yihecangtao.activity.business.home.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.HomeMiddleAdAdapter
import com.pelvitec.yihecangtao.activity.model.AdModel

/**
 * The home page's grid of ads (rest/common/listAdvertisingImg), two to a row through
 * HomeMiddleAdAdapter; a tap hands the ad to the listener set with setOnAdClick.
 */
class HomeGridAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private val ads = ArrayList<AdModel>()
    private val adAdapter = HomeMiddleAdAdapter(ads)
    private var onAdClick: ((AdModel) -> Unit)? = null

    init {
        layoutManager = GridLayoutManager(context, 2)
        isNestedScrollingEnabled = false
        adapter = adAdapter
        adAdapter.setOnItemClickListener { _, _, position -> onAdClick?.invoke(ads[position]) }
    }

    fun setOnAdClick(block: (AdModel) -> Unit) {
        onAdClick = block
    }

    fun setGridAds(list: List<AdModel>) {
        ads.clear()
        ads.addAll(list)
        adAdapter.notifyDataSetChanged()
        visibility = if (ads.isEmpty()) GONE else VISIBLE
    }
}
