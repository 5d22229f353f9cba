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
    // Hands the pending callback and continuation to the fragment once, then clears them
    private val fragment by lazy {
        CityFragment().apply {
            cityListener = Companion.cityCallback
            continuation = Companion.continuation
            // Clearing the shared fields means only the first fragment built after a launch
            // receives them, and the companion stops holding the caller's callback or coroutine.
            Companion.continuation = null
            Companion.cityCallback = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.location_choose_city)
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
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
