/*
 * Edits further invoice fields on the same InvoiceFillViewModel the caller passes to start(), held
 * in a companion field until binding picks it up. onRefresh commits the fields and returns an OK
 * result for the caller's request.
 */
package com.pelvitec.yihecangtao.activity.invoice

import android.app.Activity
import android.content.Intent
import app.base.BaseTitleActivity
import app.helper.finishWithOk
import cn.shuxiangmendi.user.R
import app.ui.binding.ActivityFillInvoiceMoreBinding
import app.invoice.InvoiceFillViewModel
import app.invoice.RefreshCallback

class InvoiceInfoMoreActivity: BaseTitleActivity<ActivityFillInvoiceMoreBinding>(R.layout.activity_fill_invoice_more), RefreshCallback {

    lateinit var vm:InvoiceFillViewModel

    override fun onBindViewModel(binding: ActivityFillInvoiceMoreBinding) {
        pendingVm?.let {
            vm = it
        }
        setTitle(R.string.invoice_title_more_content)
        binding.setVariable(3, vm)
        binding.setVariable(2, this)
    }

    override fun onRefresh() {
        vm.commitFields()
        finishWithOk()
    }

    override fun onDestroy() {
        // Only a real finish clears it, so a configuration change binds the same view model again.
        if (isFinishing) pendingVm = null
        super.onDestroy()
    }

    companion object {
        fun start(ctx: Activity, vm: InvoiceFillViewModel){
            pendingVm = vm
            // The caller receives the OK result under this request code.
            ctx.startActivityForResult(Intent(ctx, InvoiceInfoMoreActivity::class.java), 33)
        }
        // Handed over by start(), read in onBindViewModel and cleared when the screen finishes
        private var pendingVm: InvoiceFillViewModel? = null
    }
}
