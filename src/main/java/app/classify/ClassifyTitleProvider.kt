package app.classify

import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.model.ClassifyBean
import f.d.a.d.a.e0.a

/**
 * Draws title rows, those whose ClassifyBean.type is 1.
 */
class ClassifyTitleProvider : a<ClassifyBean>() {

    override fun j(): Int {
        return 1
    }

    override fun k(): Int {
        return R.layout.item_list_classify_title
    }

    override fun c(helper: BaseViewHolder, item: ClassifyBean) {
        helper.setText(R.id.tvContent, item.name)
    }


}
