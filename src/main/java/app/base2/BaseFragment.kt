/*
 * Base class for fragments. The root view is inflated from the layout id once per fragment
 * instance and then kept, so initView runs only on that first creation. loadData and then
 * onFirstResume run on the first onResume only. A lazily built loading dialog is shown through
 * showLoading and dismissed on detach. Views can be looked up through an id cache that
 * onDestroyView clears, and refreshHost re-runs the host activity's initData.
 */
package app.base2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import cn.shuxiangmendi.user.R
import app.ui.immersion.ImmersionHelper
import app.widget.ProgressLoadingDialog

abstract class BaseFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId) {

    val viewModel by lazy { ImmersionHelper.forFragment(this) }

    private val loadingDialog by lazy { createLoadingDialog() }

    /**
     * Called once, on the first use of loadingDialog; it needs an attached context.
     */
    open fun createLoadingDialog(): LoadingDialog {
        return ProgressLoadingDialog(requireContext(), R.style.Theme_ProgressDialog)
    }

    fun dismissLoading() {
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    fun getColorInt(colorRes: Int): Int = ContextCompat.getColor(requireContext(), colorRes)

    /**
     * Kept across onDestroyView, so a fragment returning from the back stack reuses the same views
     * and their state instead of inflating again.
     */
    var rootView: View? = null

    // 检测是否是第一次真正进入界面的那次onResume
    var firstResume = true

    open fun isAutoLoad(): Boolean = true

    // 根视图只创建一次
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            // Fragment inflates contentLayoutId here. With an id of 0 it returns null, and view!!
            // then throws.
            val view = super.onCreateView(inflater, container, savedInstanceState)
            rootView = view
            initView(view!!)
        }

        return rootView
    }

    override fun onDetach() {
        dismissLoading()
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            // loadData runs before onFirstResume, and neither runs on later resumes.
            loadData()
            onFirstResume()
        }

    }

    open fun onFirstResume() {
    }


    abstract fun initView(view: View)
    abstract fun loadData()

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    // Reloads the host's data while hosted by a BaseActivity
    open fun refreshHost() {
        // Does nothing when the fragment is detached or hosted by any other activity.
        val host = activity
        if (host is BaseActivity) {
            host.initData()
        }
    }


    // ============ 视图缓存支持 ============

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * 查找视图（带缓存）
     */
    open fun findViewCached(@IdRes id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return cache[id] ?: (view ?: return null).findViewById<View>(id).also { cache[id] = it }
    }

    /** 清空视图缓存 */
    open fun clearViewCache() {
        viewCache?.clear()
    }

    fun showLoading(msg: String = "加载中...", isOutside: Boolean = true) {
        // Returns early when the fragment is detached, because building the dialog calls
        // requireContext. Unlike showProgress in BaseActivity, the default isOutside true lets
        // back and outside touches cancel the dialog, and no cancel listener is set.
        if (context == null) return
        loadingDialog.setCanceledOnTouchOutside(isOutside)
        loadingDialog.setCancelable(isOutside)
        loadingDialog.showMessage(msg)
        if (!loadingDialog.isShowing) {
            loadingDialog.show()
        }
    }
}
