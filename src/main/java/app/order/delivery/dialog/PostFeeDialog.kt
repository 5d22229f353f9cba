/*
 * Shows a bottom dialog describing the delivery freight: the per-kilometre and minimum fees, a
 * weight, distance and send-money rule, and a free-shipping label. The text can come from two
 * sources: the postFee property, which the caller sets before the view is created, and the
 * freightSetting LiveData of the activity-scoped ConfirmViewModel. Both sources format their
 * numbers the same way into the same two string templates. A missing value falls back to zeros
 * with the free label hidden.
 */
package app.order.delivery.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import app.base2.BaseDialogFragment
import app.helper.formatNumber
import app.helper.logError
import app.helper.setVisibleIf
import app.order.ConfirmViewModel
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.FreightSettingVo

class PostFeeDialog : BaseDialogFragment(), View.OnClickListener {

    private lateinit var feeDetail: AppCompatTextView

    private lateinit var rule: AppCompatTextView

    private lateinit var free: AppCompatTextView

    var postFee: FreightSettingVo? = null

    /**
     * Scoped to the activity, so the dialog reads the confirm screen's freight state rather than
     * getting its own instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity())[ConfirmViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_express_fee_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.close_bt).setOnClickListener(this)
        feeDetail = view.findViewById(R.id.fee_detail)
        rule = view.findViewById(R.id.rule)
        free = view.findViewById(R.id.free)
        // LiveData delivers only after the view lifecycle has started, which is after
        // onViewCreated returns. Any value freightSetting holds at that point overwrites what
        // postFee wrote below, and a null value resets the text to the zero placeholders.
        viewModel.freightSetting.observe(viewLifecycleOwner) { vo ->
            this@PostFeeDialog.logError(vo)
            if (vo != null) {
                feeDetail.text = getString(
                    R.string.order_confirm_post_fee_detail_placeholder,
                    vo.kilometreFee.formatNumber(),
                    vo.lowFee.formatNumber()
                )
                rule.text = getString(
                    R.string.order_confirm_post_fee_rule_placeholder,
                    vo.goodsWeightTotal.formatNumber(),
                    vo.kilometreNumber.formatNumber(),
                    vo.sendMoney.formatNumber()
                )
            } else {
                setPlaceholderText()
            }
            // The free label appears only when isFreeShipping is exactly 1; a null setting or any
            // other number hides it.
            free.setVisibleIf { vo?.isFreeShipping == 1 }
        }
        // Zeros are written first so the templates are never left unfilled when postFee is null.
        setPlaceholderText()
        postFee?.let { postFee ->
            feeDetail.text = getString(
                R.string.order_confirm_post_fee_detail_placeholder,
                postFee.kilometreFee.formatNumber(),
                postFee.lowFee.formatNumber()
            )
            rule.text = getString(
                R.string.order_confirm_post_fee_rule_placeholder,
                postFee.goodsWeightTotal.formatNumber(),
                postFee.kilometreNumber.formatNumber(),
                postFee.sendMoney.formatNumber()
            )
            free.setVisibleIf { postFee.isFreeShipping == 1 }
        }
    }

    /**
     * Fills both templates with "0" and hides the free label; it runs before any freight data is
     * applied and whenever the observed setting is null.
     */
    private fun setPlaceholderText() {
        feeDetail.text = getString(
            R.string.order_confirm_post_fee_detail_placeholder,
            "0",
            "0"
        )
        rule.text = getString(
            R.string.order_confirm_post_fee_rule_placeholder,
            "0",
            "0",
            "0"
        )
        free.setVisibleIf { false }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Full-width, full-height window anchored to the bottom of the screen.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close_bt -> {
                // Dismisses even if the host has already saved its state, so a tap late in the
                // lifecycle does not throw.
                dismissAllowingStateLoss()
            }
        }
    }
}
