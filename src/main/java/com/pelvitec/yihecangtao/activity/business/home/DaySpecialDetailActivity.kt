/*
 * Loads one promotion's goods and fills in its name, explanation, promotion price and gallery. The
 * loaded detail is kept for the intro and add-to-cart clicks that follow. The pager's adapter is
 * set before loadDetail runs, so the later notify rebuilds the pages. A subclass overrides infoUrl
 * and promotionType, and that is all it takes to show another promotion.
 */
package com.pelvitec.yihecangtao.activity.business.home

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.api.ApiRepository
import app.api.AppUrls
import app.base2.BaseActivity
import app.core.AppHolder
import app.coupon.dialog.AddShopCartDialog
import app.coupon.dialog.HintDialogFragment
import app.goods.dialog.GoodsIntroDialog
import app.goods.fragment.GoodsImageFragment
import app.goods.fragment.GoodsVideoFragment
import app.helper.formatNumber
import app.helper.requestZMResponse
import app.helper.runInLifeCycle
import app.helper.showToastText
import app.order.constant.VideoPlayer
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.Goods
import com.pelvitec.yihecangtao.activity.model.GoodsDetailInfo
import com.pelvitec.yihecangtao.activity.model.GoodsImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 特价商品详情 (extra "id": the today's-price promotion, from TodayPriceActivity): the goods'
 * gallery, name, promotion price, intro, call the platform (DaySpecialDialogConfigurator) and add
 * to cart at the promotion (AddShopCartDialog type 1). The flash-sale detail is the same page on
 * another promotion (TimeLimitGoodsDetailActivity).
 */
open class DaySpecialDetailActivity : BaseActivity(R.layout.activity_goods_detail) {

    /** The promotion's page on the server. */
    open val infoUrl: String = AppUrls.GOODS_DISCOUNT_INFO
    /** AddShopCartDialog's promotion type: 1 today's price, 2 flash sale. */
    open val promotionType: Int = 1

    /**
     * Read lazily, so the intent is available by then. A missing extra sends "" as the id.
     */
    private val activityId by lazy { intent.getStringExtra("id") ?: "" }
    /**
     * Null until a load succeeds. Before that, addCart does nothing and the intro dialog gets a
     * null info.
     */
    private var detail: GoodsDetailInfo? = null
    /**
     * Shared with the pager's adapter, and passed whole to every page fragment.
     */
    private val images = ArrayList<GoodsImage>()

    override fun initData() {
        findViewById<TextView>(R.id.tvBack).setOnClickListener { finish() }
        // Runs in initData before loadDetail, so the player is set up before any video page can be
        // created.
        VideoPlayer.init(this)
        findViewById<ViewPager2>(R.id.vpImages).adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = images.size
            // An image of type 1 gets a video page, and any other type gets an image page. Each
            // page receives its position and the whole list.
            override fun createFragment(position: Int): Fragment =
                if (images[position].type == 1) GoodsVideoFragment.newInstance(position, images) else GoodsImageFragment.newInstance(position, images)
        }
        findViewById<TextView>(R.id.tvIntro).setOnClickListener {
            // The intro is read when the user taps, not when the listener is set.
            GoodsIntroDialog().apply { arguments = bundleOf("info" to detail?.goodsIntro) }.show(supportFragmentManager, "intro")
        }
        findViewById<TextView>(R.id.tvService).setOnClickListener { callPlatform() }
        findViewById<TextView>(R.id.tvAddCart).setOnClickListener { addCart() }
        loadDetail()
    }

    private fun loadDetail() {
        runInLifeCycle {
            showProgress()
            val res = requestZMResponse {
                // infoUrl is overridable, so the same request serves another promotion's endpoint.
                val body = ApiRepository.instance.coroutinesGet(infoUrl, mapOf("id" to activityId))
                // The response body is parsed on the IO dispatcher. The parser is called through
                // its invoke operator.
                withContext(Dispatchers.IO) { DaySpecialDetailParseCoroutine(body)() }
            }
            dismissProgress()
            val data = res.data
            // A failure and a success without data are treated the same: the message is shown and
            // the page stays empty.
            if (!res.success || data == null) {
                showToastText(res.message)
                return@runInLifeCycle
            }
            detail = data
            findViewById<TextView>(R.id.tvName).text = data.goodsName
            findViewById<TextView>(R.id.tvExplain).text = data.goodsExplain
            // Shows the promotion's activityMoney, not goodsPrice. If formatNumber gives 12.5 and
            // unitStr is 斤, this reads ¥12.5/斤.
            findViewById<TextView>(R.id.tvPrice).text = "¥" + data.activityMoney.formatNumber() + "/" + data.unitStr
            images.clear()
            // A null image list leaves an empty gallery.
            images.addAll(data.goodsImages.orEmpty())
            // Clearing and refilling the list, then notifying, rebuilds every page of the pager.
            findViewById<ViewPager2>(R.id.vpImages).adapter?.notifyDataSetChanged()
        }
    }

    private fun callPlatform() {
        runInLifeCycle {
            val res = requestZMResponse {
                // The number is fetched on every tap and is not kept.
                val body = ApiRepository.instance.coroutinesGet("rest/appSet/getCustomerTelephone")
                withContext(Dispatchers.IO) { DaySpecialDialogParseCoroutine(body)() }
            }
            val phone = res.data?.asString
            // With no number, the message is shown and no dialog opens.
            if (!res.success || phone.isNullOrEmpty()) {
                showToastText(res.message)
                return@runInLifeCycle
            }
            // showAndAwait suspends until the user answers. ACTION_DIAL only opens the dialer with
            // the number filled in; it does not place the call.
            if (HintDialogFragment().showAndAwait(supportFragmentManager, "CallPlatform", DaySpecialDialogConfigurator(phone))) {
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
            }
        }
    }

    private fun addCart() {
        // Does nothing until a detail has loaded.
        val info = detail ?: return
        AppHolder.getApp().loginAnd(this) {
            if (it) {
                // The Goods carries the promotion's id and activityMoney, and passes info.goodsId
                // as it is.
                val goods = Goods(id = info.id, goodsId = info.goodsId, goodsName = info.goodsName,
                    goodsPrice = info.goodsPrice, unitStr = info.unitStr, activityMoney = info.activityMoney)
                // promotionType tells the dialog which promotion to add at. The callback here is
                // an empty one.
                AddShopCartDialog().configure(goods, DaySpecialDetailEmptyCallback(), promotionType).show(supportFragmentManager, "addCart")
            }
        }
    }
}
