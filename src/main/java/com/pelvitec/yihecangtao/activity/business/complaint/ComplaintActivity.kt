package com.pelvitec.yihecangtao.activity.business.complaint

import android.content.Intent
import android.os.Bundle
import app.api.ApiRepository
import app.base.BaseTitleActivity2
import app.coupon.dialog.HintDialogFragment
import app.ext.setupListPage
import app.form.PagedListController
import app.helper.requestZMResponse
import app.helper.runInLifeCycle
import app.helper.showToastText
import app.helper.toJsonRequestBody
import app.order.complaint.ComplaintAdapter
import app.order.complaint.ComplaintCallback
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.ComplaintModel

/**
 * 我的投诉: the user's complaints (RefreshComplaintListAction), newest first. A row opens its detail;
 * its button cancels a complaint still being handled or confirms a handled one as finished; the
 * title's right button opens the form for a new complaint.
 */
class ComplaintActivity : BaseTitleActivity2(R.layout.view_common_list), ComplaintCallback {

    private val complaints = ArrayList<ComplaintModel>()
    private lateinit var controller: PagedListController<ComplaintModel>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.complaint_title)
        setRight(getString(R.string.complaint_create), R.color.color_FE6B00)
        rightView.setOnClickListener { startActivity(Intent(this, ComplaintCreateActivity::class.java)) }
        controller = setupListPage(this, complaints, R.string.empty_no_complaint, R.mipmap.kong_dd) { _, _, c ->
            runInLifeCycle { RefreshComplaintListAction.load(c) }
        }
        controller.recyclerView.adapter = ComplaintAdapter(complaints, this)
    }

    // Back from the detail or the form: the list is read again.
    override fun onResume() {
        super.onResume()
        controller.reload()
    }

    override fun onItemClick(complaint: ComplaintModel) {
        startActivity(Intent(this, ComplaintDetailActivity::class.java).putExtra("id", complaint.id))
    }

    override fun onCancel(complaint: ComplaintModel) {
        runInLifeCycle {
            if (!HintDialogFragment.create(supportFragmentManager, "Cancel", ConfirmDialogTextSetter)) return@runInLifeCycle
            showProgress()
            val response = requestZMResponse {
                ConvertBodyDialogAction(ApiRepository.coroutinesDelete("rest/userComplaint/deleteUserComplaint", mapOf("ids" to complaint.id))).invoke()
            }
            dismissProgress()
            showToastText(response.message)
            if (response.success) controller.reload()
        }
    }

    // Confirms the handled complaint as finished (satisfied, no reply).
    override fun onConfirm(complaint: ComplaintModel) {
        runInLifeCycle {
            showProgress()
            val response = requestZMResponse {
                ConvertBodyAction(ApiRepository.coroutinesPostRequest("rest/userComplaint/handleUserComplaint",
                    mapOf("handleResult" to "", "id" to complaint.id).toJsonRequestBody())).invoke()
            }
            dismissProgress()
            showToastText(response.message)
            if (response.success) controller.reload()
        }
    }
}
