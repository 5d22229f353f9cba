package com.pelvitec.yihecangtao.activity.business.home

import android.widget.ImageView
import android.widget.TextView
import app.base2.BaseActivity
import app.goods.fragment.HomeGoodListFragment
import app.helper.setGone
import app.image.transform.GlideImageLoader
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.ClassifyDetailResp

/**
 * 商品列表 of one category, opened by an ad (jumpAd, urlType 1) with extras "id" (the category),
 * "name" (the title) and "topImg" (the picture above the list; none hides it). The goods are the
 * home tab's grid for that category (HomeGoodListFragment).
 */
class ClassifyGoodsActivity : BaseActivity(R.layout.activity_classify_goods) {

    override fun initData() {
        val name = intent.getStringExtra("name")
        findViewById<TextView>(R.id.tvBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).text = name
        val topImg = intent.getStringExtra("topImg")
        val ivTop = findViewById<ImageView>(R.id.ivTop)
        if (topImg.isNullOrEmpty()) setGone(ivTop) else GlideImageLoader.Builder().model(topImg).imageView(ivTop).build()
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            val classify = ClassifyDetailResp(id = intent.getStringExtra("id"), classifyName = name)
            supportFragmentManager.beginTransaction().add(R.id.container, HomeGoodListFragment.newInstance(classify)).commit()
        }
    }
}
