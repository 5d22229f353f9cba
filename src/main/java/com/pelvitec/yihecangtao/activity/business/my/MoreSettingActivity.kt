/*
 * Builds a settings screen whose rows open the account-safety and log-off screens, show web pages
 * for the service terms, privacy and freight rules, clear Glide's disk cache, check for updates
 * and log out after a confirmation dialog. Every screen launch goes through createIntent, which
 * copies name/value pairs into Intent extras by their runtime type. The log-off screen is started
 * with request code 3, and onActivityResult closes this screen when that request comes back with
 * RESULT_OK. The version label is filled once at the end of onCreate.
 */
package com.pelvitec.yihecangtao.activity.business.my

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.FrameLayout
import android.widget.TextView

import cn.shuxiangmendi.user.R

import com.velviren.core.base.BaseWebKitActivity

import com.bumptech.glide.Glide

import app.core.AppHolder
import app.api.AppUrls
import app.base.BaseTitleActivity2
import app.coupon.dialog.HintDialogFragment
import app.ui.update.UpdateManager
import app.helper.getVersionName
import app.helper.hdIO
import app.helper.toMain
import app.helper.runInLifeCycleScope
import app.helper.showToastText

import io.reactivex.rxjava3.core.Flowable

import java.io.Serializable
import java.util.ArrayList

class MoreSettingActivity : BaseTitleActivity2(R.layout.activity_more_setting) {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the log-off request (code 3) closes this screen; a cancelled
        // result or any other request code leaves it open.
        if (resultCode == Activity.RESULT_OK && requestCode==3){
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("更多")

        val mTvAccountSafe = findViewById<TextView>(R.id.tvAccountSafe)
        mTvAccountSafe.setOnClickListener {
            startActivityWithParams(AccountSafeActivity::class.java, emptyArray())
        }

        val mTvServiceRule = findViewById<TextView>(R.id.tvServiceRule)
        mTvServiceRule.setOnClickListener {
            // The page address and heading travel as two String extras under the keys "url" and
            // "title"; the same pattern is used for the privacy and freight rows below.
            startActivityWithParams(BaseWebKitActivity::class.java, arrayOf(
                    "url" to AppUrls.html1Url,
                    "title" to "绿野优选服务条款"
            ))
        }

        val mTvPrivacyClause = findViewById<TextView>(R.id.tvPrivacyClause)
        mTvPrivacyClause.setOnClickListener {
            startActivityWithParams(BaseWebKitActivity::class.java, arrayOf(
                    "url" to AppUrls.html2Url,
                    "title" to "隐私条款"
            ))
        }

        val mTvFreightRule = findViewById<TextView>(R.id.tvFreightRule)
        mTvFreightRule.setOnClickListener {
            startActivityWithParams(BaseWebKitActivity::class.java, arrayOf(
                    "url" to AppUrls.html11Url,
                    "title" to "运费规则"
            ))
        }

        val mTvClearCache = findViewById<TextView>(R.id.tvClearCache)
        mTvClearCache.setOnClickListener {
            this.showProgress()
            // The emitted value is never read; it only triggers the chain. Glide's clearDiskCache
            // must not run on the main thread, which is why it sits in map after hdIO, and toMain
            // returns to the main thread before the progress and toast calls.
            Flowable.just("")
                    .hdIO()
                    .map {
                        Glide.get(this).clearDiskCache()
                    }
                    .toMain()
                    .subscribe ({
                        this.dismissProgress()
                        this.showToastText("清除完成")
                    },{
                        // On failure the progress is hidden but no message is shown.
                        this.dismissProgress()
                    })
        }

        val mTvLogOff = findViewById<TextView>(R.id.tvLogOff)
        mTvLogOff.setOnClickListener {
            // The request code 3 here must match the check in onActivityResult, or a finished
            // log-off would not close this screen.
            startActivityForResult(LogOffActivity::class.java, emptyArray(),3)

        }

        val flVersion = findViewById<FrameLayout>(R.id.flVersion)
        flVersion.setOnClickListener {
            this.showProgress("检查中...")
            UpdateManager.shared.checkUpdate(this, ignoreSetting = true, showLatestToast = true) {
                // The completion callback hides the "检查中..." progress shown just before the check.
                dismissProgress()
            }
        }

        val mTvLogout = findViewById<TextView>(R.id.tvLogout)
        mTvLogout.setOnClickListener {
            runInLifeCycleScope {
                // The lambda fills in the dialog's title, message and two button labels; the
                // returned flag decides whether the logout below runs.
                val isSure = HintDialogFragment.Factory.create(
                        supportFragmentManager
                ) { title, content, left, right ->
                    title.text = getString(R.string.hint_txt)
                    content.text = "您确定要退出吗?"
                    left.text = getString(R.string.cancel_txt)
                    right.text = getString(R.string.sure_txt)
                }
                if (isSure) {
                    // Logout happens before finish, so this screen closes only after the app-wide
                    // logout call has returned.
                    AppHolder.getAppContext().logout()
                    finish()
                }
            }
        }


        val mTvVersion = findViewById<TextView>(R.id.tvVersion)
        // Shows the version name with a "V" prefix, e.g. "V" plus "2.1.0" gives "V2.1.0".
        mTvVersion.text = "V"+this.getVersionName()
    }

    /**
     * Passing emptyArray() yields an Intent with no extras, as for the account-safety row.
     */
    private fun startActivityWithParams(activityClass: Class<*>, params: Array<Pair<String, Any?>>) {
        startActivity(createIntent(activityClass, params))
    }

    private fun startActivityForResult(activityClass: Class<*>, params: Array<Pair<String, Any?>>, requestCode: Int) {
        startActivityForResult(createIntent(activityClass, params), requestCode)
    }

    // Puts each value as an extra of its own type; null values and other types are skipped.
    private fun createIntent(activityClass: Class<*>, params: Array<Pair<String, Any?>>): Intent {
        // The params are copied into a list unchanged; nothing is added or removed before the
        // loop.
        val list = ArrayList<Pair<String, Any?>>()
        list.addAll(params)
        val intent = Intent(this, activityClass)
        for ((name, value) in list) {
            // Branch order picks the putExtra overload: a String matches before CharSequence, and
            // an object that is both Parcelable and Serializable is stored as Parcelable. Object
            // arrays and ArrayLists are cast so they go through the Serializable overload. For
            // example, "title" to "隐私条款" takes the String branch.
            when (value) {
                is Int -> intent.putExtra(name, value)
                is Byte -> intent.putExtra(name, value)
                is Char -> intent.putExtra(name, value)
                is Short -> intent.putExtra(name, value)
                is Boolean -> intent.putExtra(name, value)
                is Long -> intent.putExtra(name, value)
                is Float -> intent.putExtra(name, value)
                is Double -> intent.putExtra(name, value)
                is String -> intent.putExtra(name, value)
                is CharSequence -> intent.putExtra(name, value)
                is Parcelable -> intent.putExtra(name, value)
                is Array<*> -> intent.putExtra(name, value as Serializable)
                is ArrayList<*> -> intent.putExtra(name, value as Serializable)
                is Serializable -> intent.putExtra(name, value)
                is BooleanArray -> intent.putExtra(name, value)
                is ByteArray -> intent.putExtra(name, value)
                is ShortArray -> intent.putExtra(name, value)
                is CharArray -> intent.putExtra(name, value)
                is IntArray -> intent.putExtra(name, value)
                is LongArray -> intent.putExtra(name, value)
                is FloatArray -> intent.putExtra(name, value)
                is DoubleArray -> intent.putExtra(name, value)
                is Bundle -> intent.putExtra(name, value)
                is Intent -> intent.putExtra(name, value as Parcelable)
                else -> Unit
            }
        }
        // Pairs whose value is null or matches no branch are absent from the returned Intent.
        return intent
    }
}
