/*
 * Opens a goods' images full screen in a pager, one zoomable PhotoView per image. The pager starts
 * on the image that was asked for, and a tap on any page closes the screen.
 */
package com.pelvitec.yihecangtao.activity.business.home

import android.content.Intent
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.base2.BaseActivity
import cn.shuxiangmendi.user.R
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.pelvitec.yihecangtao.activity.model.GoodsImage

/**
 * A goods' gallery full screen (extras "data": the images, "position": the one to open on); a tap
 * closes it.
 */
class ShowGoodsImagesActivity : BaseActivity(R.layout.activity_show_goods_images) {

    companion object {
        /**
         * Starting from a fragment uses requireContext, which throws if the fragment is not
         * attached.
         */
        fun start(fragment: Fragment, images: ArrayList<GoodsImage>, position: Int) {
            fragment.startActivity(Intent(fragment.requireContext(), ShowGoodsImagesActivity::class.java)
                .putParcelableArrayListExtra("data", images)
                .putExtra("position", position))
        }
    }

    override fun initData() {
        // A missing extra gives an empty pager.
        val images = intent.getParcelableArrayListExtra<GoodsImage>("data") ?: arrayListOf()
        val pager = findViewById<ViewPager2>(R.id.vpImages)
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = images.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                PhotoView(parent.context).apply {
                    // Each page fills the pager, as ViewPager2 requires of its pages.
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    // Tapping the picture ends the activity.
                    setOnClickListener { finish() }
                }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // Glide loads the image's url into the page's PhotoView, and the request is tied
                // to that view.
                Glide.with(holder.itemView).load(images[position].url).into(holder.itemView as PhotoView)
            }
        }
        // Set after the adapter, without animation. ViewPager2 clamps the position to the last
        // image, and it does nothing when the list is empty.
        pager.setCurrentItem(intent.getIntExtra("position", 0), false)
    }
}
