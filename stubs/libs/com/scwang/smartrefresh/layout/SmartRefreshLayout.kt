// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which
// is not served. The served 2.x kernel (io.github.scwang90:refresh-layout-kernel:2.0.6) is built on
// the old android.support classes (its SmartRefreshLayout implements
// android.support.v4.view.NestedScrollingParent), which are not on this AndroidX class path, so it
// can neither be subclassed nor loaded; this is a small FrameLayout of its own instead.
// It does the layout's work: refresh / load-more state, the enable switches, "no more data",
// the listeners, default header/footer creators, and a plain pull gesture (pull down past the
// trigger distance when the content is at its top = refresh; pull up at its bottom = load more).
// Members are the ones the app calls, under the library's names.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

open class SmartRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), RefreshLayout {

    companion object {
        private var headerCreator: DefaultRefreshHeaderCreator? = null
        private var footerCreator: DefaultRefreshFooterCreator? = null

        /** Makes the header of every layout that has none when it is attached. */
        @JvmStatic
        fun setDefaultRefreshHeaderCreator(creator: DefaultRefreshHeaderCreator) {
            headerCreator = creator
        }

        /** Makes the footer of every layout that has none when it is attached. */
        @JvmStatic
        fun setDefaultRefreshFooterCreator(creator: DefaultRefreshFooterCreator) {
            footerCreator = creator
        }
    }

    private enum class State { NONE, REFRESHING, LOADING }

    private var state = State.NONE
    private var enableRefresh = true
    private var enableLoadMore = true
    private var noMoreData = false
    private var headerTriggerRate = 1f
    private var footerTriggerRate = 1f
    private var footerMaxDragRate = 1f
    private var reboundDuration = 300
    private var overScrollBounce = true
    private var primaryColors: IntArray? = null
    private var header: RefreshHeader? = null
    private var footer: RefreshFooter? = null
    private var refreshListener: OnRefreshListener? = null
    private var loadMoreListener: OnLoadMoreListener? = null

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val triggerDistance =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, resources.displayMetrics)
    private var downY = 0f
    private var pull = 0 // +1 pulling down (refresh), -1 pulling up (load more)

    // --- members the app calls ----------------------------------------------------------------
    val refreshFooter: RefreshFooter? get() = footer

    fun setRefreshHeader(header: RefreshHeader): RefreshLayout = also { installHeader(header) }

    fun setOnRefreshListener(listener: OnRefreshListener): RefreshLayout = also { refreshListener = listener }

    fun setOnLoadMoreListener(listener: OnLoadMoreListener): RefreshLayout = also { loadMoreListener = listener }

    fun setEnableLoadMore(enabled: Boolean): RefreshLayout = also { enableLoadMore = enabled }

    fun finishRefresh(): RefreshLayout = also { endRefresh(noMore = false) }

    /** Header trigger rate: share of the trigger distance a pull-down must pass. */
    fun setHeaderTriggerRate(rate: Float): RefreshLayout = also { headerTriggerRate = rate }

    /** Rebound (animation) duration in ms. */
    fun setReboundDuration(duration: Int): RefreshLayout = also { reboundDuration = duration }

    fun setEnableRefresh(enabled: Boolean): RefreshLayout = also { enableRefresh = enabled }

    /** Over-scroll bounce; the stand-in has no bounce to draw. */
    fun setEnableOverScrollBounce(enabled: Boolean): RefreshLayout = also { overScrollBounce = enabled }

    /** Footer trigger rate: share of the trigger distance a pull-up must pass. */
    fun setFooterTriggerRate(rate: Float): RefreshLayout = also { footerTriggerRate = rate }

    /** Footer max drag rate, against the footer's height; kept, the text footer has a fixed height. */
    fun setFooterMaxDragRate(rate: Float): RefreshLayout = also { footerMaxDragRate = rate }

    /** Primary colours by resource id: background, then accent (text). */
    override fun setPrimaryColorsId(vararg primaryColorId: Int): RefreshLayout = also {
        val colors = IntArray(primaryColorId.size) { ContextCompat.getColor(context, primaryColorId[it]) }
        primaryColors = colors
        header?.setPrimaryColors(*colors)
        footer?.setPrimaryColors(*colors)
    }

    fun setRefreshFooter(footer: RefreshFooter): RefreshLayout = also { installFooter(footer) }

    /** Finish refresh and mark that there is no more data to load. */
    fun finishRefreshWithNoMoreData(): RefreshLayout = also { endRefresh(noMore = true) }

    /** Finish load-more (more data may follow). */
    fun finishLoadMore(): RefreshLayout = also { endLoadMore(noMore = false) }

    /** Finish load-more and mark that there is no more data to load. */
    fun finishLoadMoreWithNoMoreData(): RefreshLayout = also { endLoadMore(noMore = true) }

    // --- state ---------------------------------------------------------------------------------
    private fun startRefresh() {
        val listener = refreshListener ?: return
        state = State.REFRESHING
        header?.let { it.getView().visibility = View.VISIBLE; it.onRefreshChanged(true) }
        listener.onRefresh(this)
    }

    private fun startLoadMore() {
        val listener = loadMoreListener ?: return
        state = State.LOADING
        footer?.let { it.getView().visibility = View.VISIBLE; it.onLoadChanged(true, noMoreData) }
        listener.onLoadMore(this)
    }

    /** A finished refresh reloaded the list from its start, so "no more data" starts over. */
    private fun endRefresh(noMore: Boolean) {
        if (state == State.REFRESHING) state = State.NONE
        noMoreData = noMore
        header?.let { it.onRefreshChanged(false); it.getView().visibility = View.GONE }
        footer?.onLoadChanged(false, noMoreData)
    }

    private fun endLoadMore(noMore: Boolean) {
        if (state == State.LOADING) state = State.NONE
        if (noMore) noMoreData = true
        footer?.let { it.onLoadChanged(false, noMoreData); it.getView().visibility = View.GONE }
    }

    // --- header / footer views -------------------------------------------------------------------
    private fun installHeader(newHeader: RefreshHeader) {
        header?.let { removeView(it.getView()) }
        header = newHeader
        addEdgeView(newHeader.getView(), Gravity.TOP, state == State.REFRESHING)
        primaryColors?.let { newHeader.setPrimaryColors(*it) }
    }

    private fun installFooter(newFooter: RefreshFooter) {
        footer?.let { removeView(it.getView()) }
        footer = newFooter
        addEdgeView(newFooter.getView(), Gravity.BOTTOM, state == State.LOADING)
        primaryColors?.let { newFooter.setPrimaryColors(*it) }
    }

    private fun addEdgeView(view: View, gravity: Int, shown: Boolean) {
        (view.parent as? android.view.ViewGroup)?.removeView(view)
        val height = view.layoutParams?.height ?: LayoutParams.WRAP_CONTENT
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, height, gravity))
        view.visibility = if (shown) View.VISIBLE else View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (header == null) headerCreator?.let { installHeader(it.createRefreshHeader(context, this)) }
        if (footer == null) footerCreator?.let { installFooter(it.createRefreshFooter(context, this)) }
    }

    private fun content(): View? =
        (0 until childCount).map { getChildAt(it) }
            .firstOrNull { it !== header?.getView() && it !== footer?.getView() }

    // --- pull gesture ----------------------------------------------------------------------------
    private fun canPullDown() = state == State.NONE && enableRefresh && refreshListener != null &&
        content()?.canScrollVertically(-1) != true

    private fun canPullUp() = state == State.NONE && enableLoadMore && !noMoreData &&
        loadMoreListener != null && content()?.canScrollVertically(1) != true

    private fun track(ev: MotionEvent) {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downY = ev.y; pull = 0 }
            MotionEvent.ACTION_MOVE -> if (pull == 0) {
                val dy = ev.y - downY
                if (dy > touchSlop && canPullDown()) pull = 1
                else if (-dy > touchSlop && canPullUp()) pull = -1
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        track(ev)
        return pull != 0
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        track(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_UP -> {
                val dy = ev.y - downY
                if (pull == 1 && dy >= triggerDistance * headerTriggerRate) startRefresh()
                else if (pull == -1 && -dy >= triggerDistance * footerTriggerRate) startLoadMore()
                pull = 0
            }
            MotionEvent.ACTION_CANCEL -> pull = 0
        }
        return true
    }
}
