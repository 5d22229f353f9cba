/*
 * Holds the input, switches and delivery time for an express delivery and remark card. displayText
 * is derived from note alone and recomputes each time note changes.
 */
package app.coupon.pay

import android.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.base2.DisposableViewModel
import app.form.SpanBuilder
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.SendGoodsTimeVo

/**
 * 急速送 & 备注卡片 ViewModel。
 */
class EmergencyViewModel : DisposableViewModel() {

    val input = MutableLiveData<CharSequence>()

    val emergency = MutableLiveData(false)
    val note = MutableLiveData("")

    /** 配送时间 */
    val sendTime = MutableLiveData<SendGoodsTimeVo>()

    val selected = MutableLiveData(false)

    /** note 为空时显示未开启文案，否则拼出带颜色、字号的开启金额文案 */
    val displayText: LiveData<CharSequence> = note.map {
        // note starts as "", so the not-emergency text shows until a value is set.
        if (it.isNullOrEmpty()) {
            app.appContext.getString(R.string.order_confirm_not_emergency)
        } else {
            val color = Color.parseColor("#FE6B00")
            // Builds four orange pieces sized 14, 12, 16 and 14: the open label with "(+", the
            // currency label, the note value and the closing bracket.
            SpanBuilder.create().of("${app.appContext.getString(R.string.open_txt)}(+", color, 14)
                .of(app.appContext.getString(R.string.rmb_label_txt), Color.parseColor("#FE6B00"), 12)
                .of(it, color, 16)
                .of(")", color, 14).build()
        }
    }
}
