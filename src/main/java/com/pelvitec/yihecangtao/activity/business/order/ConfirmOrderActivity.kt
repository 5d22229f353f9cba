package com.pelvitec.yihecangtao.activity.business.order

import android.app.Activity
import android.content.Intent

class ConfirmOrderActivity : app.base2.BaseActivity(0) {
    companion object {
        fun start(activity: Activity, ids: ArrayList<Int>) {
            activity.startActivity(Intent(activity, ConfirmOrderActivity::class.java).putIntegerArrayListExtra("ids", ids))
        }
    }
}
