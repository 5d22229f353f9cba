package com.pelvitec.yihecangtao.activity.business.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.api.ApiRepository
import app.api.AppUrls
import app.base2.BaseActivity
import app.core.AppHolder
import app.coupon.dialog.CouponReceiveDialog
import app.coupon.dialog.HintDialogFragment
import app.ext.AppCache
import app.ext.GlobalState
import app.ui.mine.MineFragment
import app.ui.update.UpdateManager
import app.order.list2.OrderTabFragment
import cn.shuxiangmendi.user.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelvitec.yihecangtao.activity.business.order.OrderDetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import shop.cart.fragment.ShopCartFragment
import app.classify.fragment.ClassifyFragment
import app.goods.fragment.HomeFragment

/**
 * 主页: the bottom tabs Home, Classify, Cart, Orders and Mine over one container, the cart badge,
 * the update check when it opens, and, once a user is logged in, the locked-account check and the
 * order prompt.
 */
class MainActivity : BaseActivity(R.layout.activity_main) {

    /** The bottom tabs in order; switchTab counts in this order. */
    private val tabIds = intArrayOf(R.id.tab_home, R.id.tab_classify, R.id.tab_cart, R.id.tab_order, R.id.tab_mine)

    /**
     * The tab fragments, built in this one place: each area adds its line when its fragment joins
     * the build. A tab without one can't be selected yet.
     */
    private val tabFragments: Map<Int, () -> Fragment> = mapOf(
        R.id.tab_home to { HomeFragment() },
        R.id.tab_classify to { ClassifyFragment() },
        R.id.tab_cart to { ShopCartFragment.newInstance(0) },
        R.id.tab_order to { OrderTabFragment() },
        R.id.tab_mine to { MineFragment() },
    )

    private val bottomNav by lazy { findViewById<BottomNavigationView>(R.id.bottom_nav) }

    private val locationPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        AppCache.isLocationPermission = granted
        if (granted) AppHolder.app.initCity() else showPermissionDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bottomNav.setOnItemSelectedListener { showTab(it.itemId) }
        tabIds.forEach { bottomNav.findViewById<View>(it)?.setOnLongClickListener(MainLongClickBlocker) }
        // A recreated activity gets its tab fragments back from the fragment manager.
        if (savedInstanceState == null) {
            switchTab(0)
            UpdateManager.shared.checkUpdate(this)
        }

        GlobalState.countLiveData.observe(this) { count ->
            bottomNav.getOrCreateBadge(R.id.tab_cart).apply {
                number = count ?: 0
                isVisible = (count ?: 0) > 0
            }
        }
        GlobalState.enabledLiveData.observe(this) { enabled ->
            if (enabled == true) onLoggedIn() else bottomNav.getBadge(R.id.tab_cart)?.isVisible = false
        }
        checkLocationPermission()
    }

    /** Selects the tab at [index]: 0 Home, 1 Classify, 2 Cart, 3 Orders, 4 Mine. */
    fun switchTab(index: Int) {
        bottomNav.selectedItemId = tabIds[index]
    }

    /** Opens an order by its number in the order detail screen. */
    fun openOrder(orderNo: String) {
        startActivity(Intent(this, OrderDetailActivity::class.java).putExtra("orderNo", orderNo))
    }

    /**
     * Shows the tab's fragment, made once and then hidden and shown. False keeps the selection as
     * it was.
     */
    private fun showTab(id: Int): Boolean {
        val create = tabFragments[id] ?: return false
        val manager = supportFragmentManager
        val current = manager.findFragmentByTag("tab$id")
        manager.beginTransaction().apply {
            tabIds.forEach { tab -> manager.findFragmentByTag("tab$tab")?.let { if (it != current) hide(it) } }
            if (current == null) add(R.id.content_container, create(), "tab$id") else show(current)
        }.commitAllowingStateLoss()
        return true
    }

    // Runs on each login, including the one restored at start.
    private fun onLoggedIn() {
        AppHolder.app.getCartCount()
        lifecycleScope.launch {
            MainCheckLockedCoroutine().run(supportFragmentManager)
            showOrderHint()
            showNewCoupons()
        }
    }

    // The coupons the user hasn't received yet, if any, in the receive popup.
    private suspend fun showNewCoupons() {
        val coupons = try {
            val body = ApiRepository.instance.request(AppUrls.USER_COUPON_ALL)
            withContext(Dispatchers.IO) { MainCouponParseCoroutine(body).invoke() }.data
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        if (!coupons.isNullOrEmpty()) CouponReceiveDialog().setCoupons(coupons).show(supportFragmentManager, "CouponReceive")
    }

    // The first order prompt, if any; its right button opens the order.
    private suspend fun showOrderHint() {
        val hint = try {
            val body = ApiRepository.instance.request(AppUrls.ORDER_PROMPT_INFO)
            withContext(Dispatchers.IO) { MainOrderHintParseCoroutine(body).invoke() }.data?.firstOrNull()
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        } ?: return
        val open = HintDialogFragment.create(supportFragmentManager, "OrderHint") { title, content, left, right ->
            title.text = getString(R.string.order_hint_title)
            content.text = hint.content
            left.text = getString(R.string.order_hint_close)
            right.text = getString(R.string.order_hint_open)
        }
        if (open) openOrder(hint.orderNo ?: "")
    }

    // Asks for location unless the user declined the prompt before.
    private fun checkLocationPermission() {
        val granted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
        AppCache.isLocationPermission = granted
        if (!granted && !AppCache.isPermissionDisagree) locationPermission.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    // After a refusal: 去授权 opens the app's settings page, 取消 is remembered.
    private fun showPermissionDialog() {
        lifecycleScope.launch {
            if (HintDialogFragment.create(supportFragmentManager, "Permission", MainPermissionDialogConfigurator)) {
                startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
            } else {
                AppCache.isPermissionDisagree = true
            }
        }
    }
}
