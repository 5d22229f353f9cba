/*
 * Shows one complaint row: bind maps the numeric type and state codes through the ComplaintStatus
 * tables to names, sets the texts, then picks the link colour and button style for each state. The
 * bound model is kept in complaint so that onClick, which handles the button, can resolve the
 * state again and call onCancel or onConfirm on the callback the adapter assigned. Codes missing
 * from the tables match no branch, so those views keep whatever an earlier bind set.
 */
package app.order.complaint

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.AppHolder
import app.helper.getColor
import app.helper.setGone
import app.helper.setVisible
import app.order.constant.ComplaintStatus
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.ComplaintModel

class ComplaintViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
    /**
     * Holds the last model passed to bind. It is null until the first bind, and in that case
     * onClick returns early.
     */
    var complaint: ComplaintModel? = null
    var callback: ComplaintCallback? = null

    private val typeView by lazy { itemView.findViewById<AppCompatTextView>(R.id.complaint_type) }
    private val stateView by lazy { itemView.findViewById<AppCompatTextView>(R.id.state_tv) }
    private val instructionView by lazy { itemView.findViewById<AppCompatTextView>(R.id.instruction) }
    private val timeView by lazy { itemView.findViewById<AppCompatTextView>(R.id.complaint_time) }
    /**
     * The holder registers itself as the click listener the first time bind touches the button.
     * All five state branches touch it, so onClick is wired from the first bind with a known
     * state.
     */
    private val actionButton by lazy {
        itemView.findViewById<AppCompatTextView>(R.id.button).apply {
            setOnClickListener(this@ComplaintViewHolder)
        }
    }


    private fun styleGrayButton(text: String) {
        actionButton.setTextColor(getColor(R.color.color_66_white))
        actionButton.setBackgroundResource(R.drawable.selector_white_gray_16r)
        actionButton.text = text
    }

    private fun styleOrangeButton(text: String) {
        actionButton.setTextColor(getColor(R.color.color_orange_white))
        actionButton.setBackgroundResource(R.drawable.selector_white_orange_16r)
        actionButton.text = text
    }

    /**
     * Grey text with a grey arrow on the right, used for the closed states Cancelled and Finished.
     */
    private fun styleGreyLink(text: String?) {
        stateView.setTextColor(Color.parseColor("#666666"))
        stateView.text = text
        stateView.setCompoundDrawablesWithIntrinsicBounds(
            null, null,
            ContextCompat.getDrawable(AppHolder.getApp(), R.mipmap.fanhui_huise),
            null
        )
    }

    /**
     * Orange counterpart, used for the states that still need action.
     */
    private fun styleOrangeLink(text: String?) {
        stateView.setTextColor(Color.parseColor("#FE6B00"))
        stateView.text = text
        stateView.setCompoundDrawablesWithIntrinsicBounds(
            null, null,
            ContextCompat.getDrawable(AppHolder.getApp(), R.mipmap.fanhui_orange),
            null
        )
    }

    fun bind(mode: ComplaintModel) {
        complaint = mode
        val state = ComplaintStatus.stateCodes[mode.state]
        val type = ComplaintStatus.typeCodes[mode.type]
        val orderNum = mode.orderNum
        instructionView.text = "投诉说明：${mode.detail}"
        timeView.text = "投诉时间：${mode.listTime}"
        // The Order type appends the order count: for example, orderNum 3 gives the Order label
        // followed by -3个订单. Other uses a fixed text instead of typeLabels.
        when (type) {
            "AfterSale" -> typeView.text = ComplaintStatus.typeLabels[type]
            "Service" -> typeView.text = ComplaintStatus.typeLabels[type]
            "Order" -> typeView.text = ComplaintStatus.typeLabels[type] + "-${orderNum}个订单"
            "Other" -> typeView.text = "其他投诉"
        }
        // Open states show an orange link and a visible button: a gray cancel button for
        // WaitHandle and WaitStaffHandle, and an orange confirm-finish button for WaitConfirm.
        // Closed states hide the button. Every branch sets the full style because holders are
        // recycled.
        when (state) {
            "WaitHandle" -> {
                styleOrangeLink(ComplaintStatus.stateLabels[state])
                setVisible(actionButton)
                styleGrayButton(AppHolder.getApp().getString(R.string.complaint_cancel))
            }
            "Cancelled" -> {
                styleGreyLink(ComplaintStatus.stateLabels[state])
                setGone(actionButton)
            }
            "WaitConfirm" -> {
                styleOrangeLink(ComplaintStatus.stateLabels[state])
                setVisible(actionButton)
                styleOrangeButton(AppHolder.getApp().getString(R.string.complaint_confirm_finish))
            }
            "Finished" -> {
                styleGreyLink(ComplaintStatus.stateLabels[state])
                setGone(actionButton)
            }
            "WaitStaffHandle" -> {
                styleOrangeLink(ComplaintStatus.stateLabels[state])
                setVisible(actionButton)
                styleGrayButton(AppHolder.getApp().getString(R.string.complaint_cancel))
            }
        }
    }

    override fun onClick(v: View?) {
        @Suppress("NAME_SHADOWING")
        val complaint = this.complaint ?: return
        // The state is derived again from the stored model, so the action matches what bind last
        // showed.
        val state = ComplaintStatus.stateCodes[complaint.state]
        when (v?.id) {
            R.id.button -> {
                // Only WaitHandle / WaitStaffHandle (cancel) and WaitConfirm notify the callback;
                // taps in the other states do nothing.
                when (state) {
                    "WaitHandle", "WaitStaffHandle" -> callback?.onCancel(complaint)
                    "Cancelled" -> {
                    }
                    "WaitConfirm" -> callback?.onConfirm(complaint)
                    "Finished" -> {
                    }
                }
            }
        }
    }

}
