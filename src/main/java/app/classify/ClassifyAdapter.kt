package app.classify

import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.ClassifyBean
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import java.util.ArrayList

/**
 * 分类商品多类型列表适配器
 */
class ClassifyAdapter constructor(mData: ArrayList<ClassifyBean>) :
    BaseProviderMultiAdapter<ClassifyBean>(
        mData
    ) {

    init {
        addChildClickViewIds(R.id.tv_delete, R.id.tvCart, R.id.rlGoods)
        addItemProvider(ClassifyTitleProvider())
        addItemProvider(ClassifyGoodsProvider())
    }

    /**
     * A row's view type is its ClassifyBean.type. It must be 0 (goods provider) or 1 (title
     * provider), the values their itemViewType returns.
     */
    override fun getItemType(data: List<ClassifyBean>, position: Int): Int {
        return data[position].type
    }
}
