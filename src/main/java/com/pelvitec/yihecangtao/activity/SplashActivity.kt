package com.pelvitec.yihecangtao.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.api.ApiRepository
import app.api.AppUrls
import app.base2.BaseActivity
import app.ext.AppCache
import app.ext.jumpAd
import app.helper.ZMResponseConverter
import app.location.ui.AdFragment
import app.location.ui.DataProtectionDialog
import app.location.ui.GuideFragment
import app.location.ui.LaunchScreenFragment
import cn.shuxiangmendi.user.R
import com.bumptech.glide.Glide
import com.pelvitec.yihecangtao.activity.business.home.MainActivity
import com.pelvitec.yihecangtao.activity.model.AdModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume

/**
 * 启动页: the launch image, the privacy consent until it is agreed, the guide on a first run (or a
 * new version), the splash ad when the server has one, then the main screen.
 */
class SplashActivity : BaseActivity(R.layout.activity_splash) {

    private val guideImages = arrayOf(R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The pages take constructor arguments, so none is restored: the flow starts over.
        super.onCreate(null)
        showPage(LaunchScreenFragment(R.mipmap.launch_screen))
        lifecycleScope.launch {
            // The ad loads while the consent and the guide are shown.
            val ad = async { loadAd() }
            // Only agreeing resumes the await; disagreeing shows a toast and the dialog stays.
            if (!AppCache.isProtocolAgreed) {
                AppCache.isProtocolAgreed = DataProtectionDialog.showAndAwait(supportFragmentManager)
            }
            if (AppCache.needGuide) {
                suspendCancellableCoroutine<Unit> { cont ->
                    showPage(GuideFragment(guideImages) { if (cont.isActive) cont.resume(Unit) })
                }
                AppCache.needGuide = false
            }
            val loaded = ad.await()
            if (loaded == null) {
                openMain()
            } else {
                val (adModel, adDrawable) = loaded
                // A tap stops the countdown and opens the ad's target over the main screen.
                showPage(AdFragment(adDrawable, canTap = { openMain(); jumpAd(adModel); true }, onSkip = ::openMain))
            }
        }
    }

    private fun showPage(page: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.content_container, page).commitAllowingStateLoss()
    }

    /**
     * The first splash ad from the server, with its image as a drawable. No ad, or any failure,
     * gives null and the ad is skipped.
     */
    private suspend fun loadAd(): Pair<AdModel, Drawable>? = try {
        val body = ApiRepository.instance.request(AppUrls.ADVERTISING_PAGE_LIST)
        withContext(Dispatchers.IO) {
            val first = object : ZMResponseConverter<List<AdModel>>(body) {}.invoke(body).data?.firstOrNull()
            val url = first?.resources
            if (first == null || url.isNullOrEmpty()) null
            else first to Glide.with(applicationContext).load(url).submit().get(5, TimeUnit.SECONDS)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }

    private fun openMain() {
        // The skip button and the countdown may both end here; the first one wins.
        if (isFinishing || isDestroyed) return
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
