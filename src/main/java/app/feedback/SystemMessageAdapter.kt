/*
 * Renders system messages in two row layouts, chosen for each row by the message's type. Type 0
 * rows go to ImageMessageProvider and type 1 rows go to TextMessageProvider. Both providers are
 * registered in init, before any row is bound.
 */
package app.feedback

import android.text.method.LinkMovementMethod
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.model.SystemMessage
import app.helper.formatDate
import app.helper.setImage
import app.helper.setMovementMethod
import app.helper.buildSpannable
import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider

class SystemMessageAdapter(mData: ArrayList<SystemMessage>) : BaseProviderMultiAdapter<SystemMessage>(mData) {
    init {
        addItemProvider(ImageMessageProvider())
        addItemProvider(TextMessageProvider())
    }

    /**
     * Each row's view type is taken straight from SystemMessage.type. The providers below return 0
     * and 1 from itemViewType, and no other value has a provider here.
     */
    override fun getItemType(data: List<SystemMessage>, position: Int): Int {
        return data[position].type
    }

    inner class ImageMessageProvider : BaseItemProvider<SystemMessage>() {
        override fun convert(helper: BaseViewHolder, item: SystemMessage) {
            // The title text is fixed. When createTime is null, the let yields null and setText
            // receives that null.
            helper.setText(R.id.tvTitle, "公告消息")
                .setImage(R.id.ivImage, item.coverPlan)
                .setText(R.id.tvContent, item.title)
                .setText(R.id.tvTime, item.createTime?.let { formatDate(it, "yyyy.MM.dd HH:mm") })
        }

        override val itemViewType: Int get() = 0

        override val layoutId: Int get() = R.layout.item_list_sys_img_message
    }

    inner class TextMessageProvider : BaseItemProvider<SystemMessage>() {
        override fun convert(helper: BaseViewHolder, item: SystemMessage) {
            // The movement method is set before the spannable text so that taps on link spans in
            // it can be handled. The text is the same for every row and ignores item.
            helper.setMovementMethod(R.id.tvContent, LinkMovementMethod.getInstance())
                .setText(
                    R.id.tvContent,
                    buildSpannable("您提交的商铺认证已经通过 ", "查看更多>") {
                        it.setTextColor(context, R.color.color_FE6B00)
                    }
                )
        }

        override val itemViewType: Int get() = 1

        override val layoutId: Int get() = R.layout.item_list_sys_txt_message
    }
}
