/*
 * Binds the title rows (view type 1) of the classify list by putting the bean's name into
 * tvContent.
 */
package app.classify

import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.model.ClassifyBean
import com.chad.library.adapter.base.provider.BaseItemProvider

class ClassifyTitleProvider : BaseItemProvider<ClassifyBean>() {

    override val itemViewType: Int
        get() = 1

    override val layoutId: Int
        get() = R.layout.item_list_classify_title

    override fun convert(helper: BaseViewHolder, item: ClassifyBean) {
        helper.setText(R.id.tvContent, item.name)
    }


}
