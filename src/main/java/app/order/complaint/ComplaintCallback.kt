package app.order.complaint

import com.pelvitec.yihecangtao.activity.model.ComplaintModel

/**
 * onCancel comes from the button in the WaitHandle and WaitStaffHandle states, onConfirm from the button in
 * WaitConfirm, and onItemClick from a row tap.
 */
interface ComplaintCallback {
    fun onConfirm(complaint: ComplaintModel)
    fun onCancel(complaint: ComplaintModel)
    fun onItemClick(complaint: ComplaintModel)
}
