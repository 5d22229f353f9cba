/*
 * Bottom sheet on the order confirm screen that lets the user choose between normal and urgent
 * delivery. Its state comes from the activity-scoped ConfirmViewModel: the price note decides
 * which option is highlighted, and the send-time value fills the time-and-fee line. Tapping an
 * option updates the highlight at once and reports "NO" or "YES" through updateUrgentState.
 */
package app.order.delivery.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import app.base2.BaseDialogFragment
import app.helper.formatDate
import app.helper.formatNumber
import app.order.ConfirmViewModel
import cn.shuxiangmendi.user.R

class UrgentSelectDialog : BaseDialogFragment(), View.OnClickListener {

    lateinit var normalExp: AppCompatTextView

    lateinit var urgentExp: AppCompatTextView

    lateinit var option: AppCompatTextView

    private val viewModel by lazy {
        ViewModelProvider(requireActivity())[ConfirmViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_urgent_select_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        normalExp = view.findViewById(R.id.normal_exp)
        urgentExp = view.findViewById(R.id.urgent_exp)
        option = view.findViewById(R.id.time_and_fee)
        view.findViewById<View>(R.id.close_bt).setOnClickListener(this)
        normalExp.setOnClickListener(this)
        urgentExp.setOnClickListener(this)
        option.setOnClickListener(this)
        // An empty urgent state selects normal delivery
        viewModel.priceVM.note.observe(viewLifecycleOwner) {
            normalExp.isSelected = it.isNullOrEmpty()
            urgentExp.isSelected = !it.isNullOrEmpty()
        }
        // The line reads normalExp's selection at the moment a send time arrives, so it follows
        // whichever option the note observer or a click last highlighted. For example, a sendTime
        // of 9 gives today's date followed by 09:00, with (0元) on a second line. A null value
        // prints 00:00, and the urgent branch prints urgentTime together with the formatted
        // urgentCharge.
        viewModel.priceVM.sendTime.observe(viewLifecycleOwner) { sendGoodsTimeVo ->
            if (normalExp.isSelected) {
                option.text = String.format("%s %02d:00\n(0元)",
                    formatDate(System.currentTimeMillis(), "yyyy.MM.dd"),
                    sendGoodsTimeVo?.sendTime ?: 0,
                )
            } else {
                option.text = String.format("%s %02d:00\n(%s元)",
                    formatDate(System.currentTimeMillis(), "yyyy.MM.dd"),
                    sendGoodsTimeVo?.urgentTime ?: 0,
                    sendGoodsTimeVo?.urgentCharge.formatNumber()
                )
            }
        }
        // Keeps the time-and-fee line in its selected look whichever delivery option is chosen.
        option.isSelected = true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Full width but only as tall as its content, pinned to the bottom of the screen.
        dialog?.window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close_bt -> {
                dismissAllowingStateLoss()
            }
            R.id.normal_exp -> {
                // Tapping the option that is already selected returns early, so updateUrgentState
                // is not called again with the same value.
                if (normalExp.isSelected) return
                normalExp.isSelected = true
                urgentExp.isSelected = false
                viewModel.updateUrgentState("NO")
            }
            R.id.urgent_exp -> {
                if (urgentExp.isSelected) return
                normalExp.isSelected = false
                urgentExp.isSelected = true
                viewModel.updateUrgentState("YES")
            }
        }
    }
}
