package com.pelvitec.yihecangtao.activity.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.address.callback.CityCallback
import app.base.BaseTitleActivity2
import app.base2.BaseActivity
import cn.zallenex.amaplib.model.CityModel
import cn.shuxiangmendi.user.R
import app.adapter.province.CityFragment
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class ChooseCityActivity : BaseTitleActivity2(R.layout.activity_choose_city) {
    // Hands the pending callback and continuation to the fragment; they are kept until the picker finishes
    private val fragment by lazy {
        CityFragment().apply {
            cityListener = Companion.cityCallback
            continuation = Companion.continuation
            // The shared fields stay set so a fragment rebuilt after recreation receives them too;
            // onDestroy clears them once the picker is finishing.
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.location_choose_city)
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

    override fun onDestroy() {
        // The recreated picker's fragment takes the pick over, so this one must not cancel it.
        if (isChangingConfigurations) fragment.continuation = null
        super.onDestroy()
        if (isFinishing) {
            // The fragment drops the continuation once it is resumed or cancelled, so its state decides.
            if (Companion.continuation?.isActive != true) Companion.continuation = null
            if (Companion.cityCallback === fragment.cityListener) Companion.cityCallback = null
        }
    }

    companion object {
        private var continuation: CancellableContinuation<CityModel>? = null

        private var cityCallback: CityCallback? = null

        fun startPicker(ctx: BaseActivity, callback: CityCallback, requestCode: Int) {
            // Same static handoff as pickCity, for callers that take a callback instead of
            // suspending.
            Companion.cityCallback = callback
            ctx.startActivityForResult(Intent(ctx, ChooseCityActivity::class.java), requestCode)
        }

        /**
         * Suspends until the continuation handed to the fragment is resumed, or the calling
         * coroutine is cancelled.
         */
        suspend fun pickCity(activity: Activity, requestCode: Int): CityModel{
            return suspendCancellableCoroutine {
                // An Intent cannot carry the continuation, so it waits in the companion until
                // onCreate builds the fragment.
                continuation = it
                activity.startActivityForResult(Intent(activity, ChooseCityActivity::class.java), requestCode)
            }
        }
    }
}
