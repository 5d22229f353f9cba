/*
 * Loads one goods item by id and fills in its name, explanation, regular price and gallery. The
 * parsed detail is kept for the intro and add-to-cart clicks. The pager's adapter exists before
 * loadDetail, so the notify after loading creates the pages. Calling the platform fetches the
 * phone number, asks for confirmation in a HintDialogFragment and then opens the dialer.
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
 * 商品详情 (extra "id"): the gallery (GoodsImageFragment / GoodsVideoFragment pages), name, price, intro
 * (GoodsIntroDialog), call the platform (GoodsDialogConfigurator) and add to cart.
 */
class GoodsDetailActivity : BaseActivity(R.layout.activity_goods_detail) {

    /**
     * The id goes into the request path. A missing extra gives "rest/goods/".
     */
    private val goodsId by lazy { intent.getStringExtra("id") ?: "" }
    /**
     * Null until a load succeeds. addCart returns early while it is null.
     */
    private var detail: GoodsDetailInfo? = null
    /**
     * Passed whole to each page fragment, together with the page's position.
     */
    private val images = ArrayList<GoodsImage>()

    override fun initData() {
        findViewById<TextView>(R.id.tvBack).setOnClickListener { finish() }
        // the gallery's video pages play through the shared player
        VideoPlayer.init(this)
        findViewById<ViewPager2>(R.id.vpImages).adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = images.size
            // Type 1 selects the video page. Every other type shows as an image.
            override fun createFragment(position: Int): Fragment =
                if (images[position].type == 1) GoodsVideoFragment.newInstance(position, images) else GoodsImageFragment.newInstance(position, images)
        }
        findViewById<TextView>(R.id.tvIntro).setOnClickListener {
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
                // The goods id is part of the path, not a query parameter.
                val body = ApiRepository.instance.coroutinesGet("rest/goods/$goodsId")
                // The parse runs on the IO dispatcher.
                withContext(Dispatchers.IO) { GoodsDetailParseCoroutine(body)() }
            }
            dismissProgress()
            val data = res.data
            // Failure, or success with no data: the message is shown and nothing is filled in.
            if (!res.success || data == null) {
                showToastText(res.message)
                return@runInLifeCycle
            }
            detail = data
            findViewById<TextView>(R.id.tvName).text = data.goodsName
            findViewById<TextView>(R.id.tvExplain).text = data.goodsExplain
            // The regular goodsPrice with its unit, for example ¥8/箱 when formatNumber gives 8 and
            // unitStr is 箱.
            findViewById<TextView>(R.id.tvPrice).text = "¥" + data.goodsPrice.formatNumber() + "/" + data.unitStr
            images.clear()
            images.addAll(data.goodsImages.orEmpty())
            // The list is replaced in place, so this notify rebuilds the pager's pages.
            findViewById<ViewPager2>(R.id.vpImages).adapter?.notifyDataSetChanged()
        }
    }

    private fun callPlatform() {
        runInLifeCycle {
            val res = requestZMResponse {
                val body = ApiRepository.instance.coroutinesGet("rest/appSet/getCustomerTelephone")
                withContext(Dispatchers.IO) { GoodsDialogParseCoroutine(body)() }
            }
            val phone = res.data?.asString
            // No dialog opens without a number.
            if (!res.success || phone.isNullOrEmpty()) {
                showToastText(res.message)
                return@runInLifeCycle
            }
            // Only a confirmed dialog starts the dialer.
            if (HintDialogFragment().showAndAwait(supportFragmentManager, "CallPlatform", GoodsDialogConfigurator(phone))) {
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
            }
        }
    }

    private fun addCart() {
        val info = detail ?: return
        AppHolder.getApp().loginAnd(this) {
            if (it) {
                // goodsId falls back to info.id when the detail has none. minNum and maxNum are
                // passed on to the dialog.
                val goods = Goods(id = info.id, goodsId = info.goodsId ?: info.id, goodsName = info.goodsName,
                    goodsPrice = info.goodsPrice, unitStr = info.unitStr, minNum = info.minNum, maxNum = info.maxNum)
                // Called without a promotion type, unlike the promotion detail.
                AddShopCartDialog().configure(goods, GoodsDetailEmptyCallback()).show(supportFragmentManager, "addCart")
            }
        }
    }
}
