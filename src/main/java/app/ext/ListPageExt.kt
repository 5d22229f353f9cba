/*
 * Builds a PagedListController over a list layout that holds the ids recycler, refresh, empty_view
 * and empty_text, looked up in an Activity or under a View. The empty text gets the given string
 * with the given icon above it. Each page the controller asks for goes to the caller's block along
 * with the controller, so the block can feed its result back to it. loadHead loads an avatar URL
 * into an ImageView through GlideImageLoader.
 */
package app.ext

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.AppHolder
import app.form.PagedListController
import app.image.transform.GlideImageLoader
import cn.shuxiangmendi.user.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

// The list-page and avatar helpers of AppExt.kt, kept in a file of their own so that they build
// without the screens that AppExt's ad jumps open.

fun <T> setupListPage(activity: Activity, list: ArrayList<T>, emptyTextRes: Int, emptyIconRes: Int,
    block: (page: Int, rows: Int, controller: PagedListController<T>) -> Unit): PagedListController<T> {
    val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
    val refresher = activity.findViewById<SmartRefreshLayout>(R.id.refresh)
    val emptyView = activity.findViewById<View>(R.id.empty_view)
    val emptyText = activity.findViewById<AppCompatTextView>(R.id.empty_text)
    // The drawable goes in the top slot, so the icon sits above the text; it is resolved with the
    // application context.
    emptyText.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(AppHolder.appContext(), emptyIconRes), null, null)
    emptyText.setText(emptyTextRes)

    return object : PagedListController<T>(recycler, refresher, emptyView, list) {
        override fun loadPage(page: Int, rows: Int) {
            // this is the anonymous controller, so the block works on the same instance the caller
            // gets back.
            block(page, rows, this)
        }
    }
}

/**
 * Like setupListPage, but the ids are looked up under the given view, such as a fragment's root,
 * which must contain all four.
 */
fun <T> setupListPageInView(view: View, list: ArrayList<T>, emptyTextRes: Int, emptyIconRes: Int,
    block: (page: Int, rows: Int, controller: PagedListController<T>) -> Unit): PagedListController<T> {
    val recycler = view.findViewById<RecyclerView>(R.id.recycler)
    val refresher = view.findViewById<SmartRefreshLayout>(R.id.refresh)
    val emptyView = view.findViewById<View>(R.id.empty_view)
    val emptyText = view.findViewById<AppCompatTextView>(R.id.empty_text)
    emptyText.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(AppHolder.appContext(), emptyIconRes), null, null)
    emptyText.setText(emptyTextRes)

    return object : PagedListController<T>(recycler, refresher, emptyView, list) {
        override fun loadPage(page: Int, rows: Int) {
            block(page, rows, this)
        }
    }
}

fun ImageView.loadHead(url: String?) {
    val builder = GlideImageLoader.Builder()
    builder.model(url).imageView(this)
    // The launcher icon shows while loading; touxiang is shown if the load fails.
    builder.placeholder = R.mipmap.ic_launcher
    builder.error = R.mipmap.touxiang
    builder.build()
}
