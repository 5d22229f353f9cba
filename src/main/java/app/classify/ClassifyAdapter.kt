package app.classify

import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.model.ClassifyBean
import f.d.a.d.a.e_2
import java.util.ArrayList

/**
 * 分类商品多类型列表适配器
 */
class ClassifyAdapter constructor(mData: ArrayList<ClassifyBean>) :
    e_2<ClassifyBean, BaseViewHolder>(
        mData
    ) {

    init {
        b0(R.id.tv_delete, R.id.tvCart, R.id.rlGoods)
        j2(ClassifyTitleProvider())
        j2(ClassifyGoodsProvider())
    }

    /**
     * A row's view type is its ClassifyBean.type. It must be 0 (goods provider) or 1 (title
     * provider), the values their j() returns.
     */
    override fun n2(data: List<ClassifyBean>, position: Int): Int {
        return data[position].type
    }
}
