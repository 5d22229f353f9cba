/*
 * Renders each category name in the left list and marks the selected one with the view's selected
 * state and a bold typeface.
 */
package app.classify

import android.graphics.Typeface
import android.widget.TextView
import app.base.BaseListAdapter
import app.helper.setSelected
import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.model.ClassifyBean
import java.util.ArrayList

/**
 * 分类左侧列表适配器
 */
class ClassifyLeftAdapter constructor(mData: ArrayList<ClassifyBean>) :
    BaseListAdapter<ClassifyBean>(
        R.layout.item_list_classify_left,
        mData
    ) {

    override fun convert(holder: BaseViewHolder, item: ClassifyBean) {
        holder.setText(
            R.id.tvContent,
            item.name
        ).setSelected(
            R.id.tvContent,
            item.isSelected
        )
        // The typeface is set in both branches because holders are recycled; otherwise a bold face
        // from a selected row would carry over to others.
        val textView = holder.getView<TextView>(R.id.tvContent)
        if (item.isSelected) {
            textView.typeface = Typeface.DEFAULT_BOLD
        } else {
            textView.typeface = Typeface.DEFAULT
        }
    }
}
