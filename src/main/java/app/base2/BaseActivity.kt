/*
 * Base class for the app's activities. It applies a shared locale when the context is attached,
 * fixes portrait orientation by default, then calls initData from onCreate. A lazily built
 * progress dialog is shown through showProgress and hidden through dismissProgress. onDestroy
 * dismisses that dialog and disposes the shared CompositeDisposable before the framework teardown.
 * Subclasses adjust behavior through open hooks such as isPortraitOnly, shouldFinishOnCancel and
 * createProgressDialog, and can look up views through a per-activity id cache.
 */
package app.base2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ContentView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import cn.shuxiangmendi.user.R
import app.helper.showToastText
import app.ui.immersion.ImmersionHelper
import app.widget.ProgressLoadingDialog
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Locale

abstract class BaseActivity @ContentView constructor(@LayoutRes contentLayoutId: Int) : AppCompatActivity(contentLayoutId) {

    companion object {
        /**
         * Shared by every BaseActivity. While it is null, applyLocale returns the context
         * unchanged. It is read only when an activity attaches or is created, so a change reaches
         * only activities created after it.
         */
        var currentLocale: Locale? = null
    }

    /**
     * Built on first access by ImmersionHelper for this activity.
     */
    val viewModel by lazy { ImmersionHelper.forActivity(this) }
    private val progressDialog by lazy { createProgressDialog() }
    /**
     * Subclasses add their subscriptions here and onDestroy disposes them all. By RxJava's rules,
     * anything added after that is disposed at once.
     */
    val disposables = CompositeDisposable()

    // Applies currentLocale to the context's configuration
    private fun applyLocale(context: Context?): Context? {
        val locale = currentLocale ?: return context
        val configuration = context?.resources?.configuration
        val displayMetrics = context?.resources?.displayMetrics
        configuration?.locale = locale
        println(locale)

        // The locale reaches the caller through the context that createConfigurationContext
        // returns. On API 24 exactly, the given context's own resources are also updated in place,
        // and any exception from that is printed rather than thrown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                try {
                    context?.resources?.updateConfiguration(configuration, displayMetrics)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return configuration?.let { context?.createConfigurationContext(it) } ?: context
        } else {
            return configuration?.let { context?.createConfigurationContext(it) } ?: context
        }
    }

    /**
     * Puts msg on the clipboard as plain text, then shows a confirmation toast.
     */
    open fun copyToClipboard(msg: String) {
        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.setPrimaryClip(ClipData.newPlainText("ExampleApp", msg))
        showToastText("已复制到剪切板")
    }

    override fun attachBaseContext(newBase: Context?) {
        // This runs before onCreate, so the activity's resources are resolved through the
        // localized context.
        super.attachBaseContext(applyLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isPortraitOnly()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // On API 24 this call also updates the activity's own resources through
        // updateConfiguration.
        applyLocale(this)
        // initData runs after orientation and locale are set. BaseFragment.refreshHost may call it
        // again later.
        initData()

    }

    override fun onDestroy() {
        // The dialog is dismissed before super.onDestroy so it does not outlive the activity's
        // window.
        dismissProgress()
        disposables.dispose()
        super.onDestroy()
    }

    /**
     * Override this to supply a different LoadingDialog. It is called once, on the first use of
     * progressDialog.
     */
    open fun createProgressDialog(): LoadingDialog {
        return ProgressLoadingDialog(this, R.style.Theme_ProgressDialog)
    }

    fun dismissProgress() {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    /**
     * Hides the soft keyboard using the window token of the decor view, with no flags.
     */
    open fun hideKeyboard() {
        val imm: InputMethodManager? =
            getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        if (imm != null) {
            imm.hideSoftInputFromWindow(window.peekDecorView().windowToken, 0)
        }
    }

    open fun initData() {
    }

    /**
     * Read only by the cancel listener set in showProgress. Returning true makes a cancelled
     * dialog finish the activity.
     */
    open fun shouldFinishOnCancel(): Boolean {
        return false
    }

    open fun isPortraitOnly(): Boolean {
        return true
    }

    /**
     * With isOutside false (the default), back and outside touches can't cancel the dialog, and a
     * listener is installed that finishes the activity on cancel when shouldFinishOnCancel is
     * true. With isOutside true, both are allowed and the listener is removed. A dialog that is
     * already showing just gets the new message.
     */
    fun showProgress(msg: String = "加载中...", isOutside: Boolean = false) {
        if (!isOutside) {
            progressDialog.setOnCancelListener {
                if (shouldFinishOnCancel()) {
                    finish()
                }
            }
        } else {
            progressDialog.setOnCancelListener(null)
        }
        progressDialog.setCanceledOnTouchOutside(isOutside)
        progressDialog.setCancelable(isOutside)
        progressDialog.showMessage(msg)
        if (!progressDialog.isShowing) {
            progressDialog.show()
        }
    }


    // ============ 视图缓存支持 ============

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * 查找视图（带缓存）
     */
    open fun findViewCached(@IdRes id: Int): View? {
        // The map is created on the first lookup. A null result is stored too, but ?: treats it as
        // a miss, so an id that is not found is searched again on every call. Call clearViewCache
        // whenever the views are replaced.
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return cache[id] ?: findViewById<View>(id).also { cache[id] = it }
    }

    /** 清空视图缓存 */
    open fun clearViewCache() {
        viewCache?.clear()
    }

}
