/*
 * Wraps an item view, either inflated from a layout without attaching it to the parent or given
 * directly. It lazily looks up an image view and a delete button by id.
 */
package app.ui.imageitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import cn.shuxiangmendi.user.R

class ImageItemHolder() {

    var position = -1

    constructor(layoutRes:Int,parent:ViewGroup):this(){
        this.contentView = LayoutInflater.from(parent.context).inflate(layoutRes,parent,false)
        setup()
    }

    constructor(view:View):this(){
        this.contentView = view
        setup()
    }

    private fun setup(){

    }

    /**
     * This must be set before imageView or deleteButton is first read. The no-argument constructor
     * leaves it unset.
     */
    lateinit var contentView:View

    val imageView:AppCompatImageView by lazy { contentView.findViewById(R.id.img) }

    val deleteButton:AppCompatImageButton by lazy { contentView.findViewById(R.id.delete_bt) }

}
