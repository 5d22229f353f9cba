package app.feedback

import android.text.method.LinkMovementMethod
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.model.SystemMessage
import app.helper.formatDate
import app.helper.setImage
import app.helper.setMovementMethod
import app.helper.spannableText
import cn.shuxiangmendi.user.R
import f.d.a.d.a.e_2
import f.d.a.d.a.e0.a

class SystemMessageAdapter(mData: ArrayList<SystemMessage>) : e_2<SystemMessage>(mData) {
    init {
        j2(ImageMessageProvider())
        j2(TextMessageProvider())
    }

    /**
     * Each row's view type is taken straight from SystemMessage.type. The providers below return 0
     * and 1 from j(), and no other value has a provider here.
     */
    override fun n2(data: List<SystemMessage>, position: Int): Int {
        return data[position].type
    }

    inner class ImageMessageProvider : a<SystemMessage>() {
        override fun c(helper: BaseViewHolder, item: SystemMessage) {
            helper.setText(R.id.tvTitle, "公告消息")
                .setImage(R.id.ivImage, item.coverPlan)
                .setText(R.id.tvContent, item.title)
                .setText(R.id.tvTime, item.createTime?.let { formatDate(it, "yyyy.MM.dd HH:mm") })
        }

        override fun j(): Int {
            return 0
        }

        override fun k(): Int {
            return R.layout.item_list_sys_img_message
        }
    }

    inner class TextMessageProvider : a<SystemMessage>() {
        override fun c(helper: BaseViewHolder, item: SystemMessage) {
            // The link movement method is needed so the clickable "查看更多>" span in this text
            // responds to taps.
            helper.setMovementMethod(R.id.tvContent, LinkMovementMethod.getInstance())
                .setText(
                    R.id.tvContent,
                    spannableText("您提交的商铺认证已经通过 ", "查看更多>") {
                        it.setTextColor(i(), R.color.color_FE6B00)
                    }
                )
        }

        override fun j(): Int {
            return 1
        }

        override fun k(): Int {
            return R.layout.item_list_sys_txt_message
        }
    }
}
