/*
 * Base class for dialog fragments. Each instance gets a random uuid string and is styled frameless
 * with the BaseDialog theme. show adds it through a transaction committed allowing state loss.
 * Both dismiss paths first hand the fragment to the host activity when that activity implements
 * SelectionSink, and the view-id cache is emptied when the view is destroyed.
 */
package app.base2

import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import cn.shuxiangmendi.user.R
import java.util.UUID

abstract class BaseDialogFragment : DialogFragment() {

    var uuid = UUID.randomUUID().toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.BaseDialog)
    }

    override fun show(manager: FragmentManager, tag: String?) {

        manager.beginTransaction().apply {
            add(this@BaseDialogFragment, tag)
            // Committing with allowing state loss lets show be called after the host has saved its
            // state without throwing IllegalStateException.
            commitAllowingStateLoss()
        }
    }

    override fun dismiss() {
        // requireActivity throws if the fragment is not attached, so dismissing is only valid
        // while it is attached.
        requireActivity().let {
            if (it is SelectionSink) {
                it.setSelected(this)
            }
        }
        super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        requireActivity().let {
            if (it is SelectionSink) {
                it.setSelected(this)
            }
        }
        super.dismissAllowingStateLoss()
    }

    // ============ 视图缓存支持 ============

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * 查找视图（带缓存）
     */
    open fun findViewCached(@IdRes id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        // Returns null without caching anything before the view exists or after it is destroyed.
        return cache[id] ?: (view ?: return null).findViewById<View>(id).also { cache[id] = it }
    }

    /** 清空视图缓存 */
    open fun clearViewCache() {
        viewCache?.clear()
    }

    /** 在 onDestroyView 中清空缓存 */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
