/*
 * Sets up a SmartRefreshLayout subclass in two ways. configureDefaults in the companion registers
 * header and footer creators on SmartRefreshLayout itself, and the library asks these for a
 * default header or footer. build() applies a fixed preset to one instance and returns a Builder
 * that wraps it. Each Builder method passes one setting to the wrapped layout and returns the same
 * Builder, so calls chain and override the values build() set. Calling build() again afterwards
 * resets those values and the header.
 */
package com.velviren.core.utils.tri.refresh

import android.content.Context
import android.util.AttributeSet
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class ZMSmartRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SmartRefreshLayout(context, attrs) {

    companion object {
        /**
         * build() uses this as the footer trigger rate. The header trigger rate there is a literal
         * 0.5 instead.
         */
        private const val TRIGGER_RATE = 1.0f
        /**
         * build() passes this to setFooterMaxDragRate, the same setting that
         * Builder.setFooterHeightRatio changes.
         */
        private const val FOOTER_HEIGHT = 1.0f
        /**
         * build() uses this as the rebound duration, and Builder.setAnimationDuration can override
         * it.
         */
        private const val ANIM_DURATION = 200
        private const val FOOTER_DRAWABLE_SIZE = 20f

        // Installs the global default header/footer creators; falls back to the classic ones.
        fun configureDefaults(
            primaryColorId: Int,
            accentColorId: Int,
            headerCreator: (() -> RefreshHeader)? = null,
            footerCreator: (() -> RefreshFooter)? = null
        ) {
            // The setters are static, so a later call replaces both creators for every layout that
            // asks for a default after that.
            SmartRefreshLayout.setDefaultRefreshHeaderCreator(
                DefaultHeaderCreator(primaryColorId, accentColorId, headerCreator)
            )
            SmartRefreshLayout.setDefaultRefreshFooterCreator(
                DefaultFooterCreator(footerCreator)
            )
        }

        /**
         * The custom creator takes no arguments, so a custom header gets no Context or layout from
         * here.
         */
        private class DefaultHeaderCreator(
            private val primaryColorId: Int,
            private val accentColorId: Int,
            private val creator: (() -> RefreshHeader)?
        ) : DefaultRefreshHeaderCreator {
            override fun createRefreshHeader(
                context: Context,
                layout: RefreshLayout
            ): RefreshHeader {
                // The primary colours are applied to the layout before the header is returned,
                // whether or not a custom creator was given.
                layout.setPrimaryColorsId(primaryColorId, accentColorId)
                return creator?.invoke() ?: ClassicsHeader(context)
            }
        }

        /**
         * Unlike the header creator, this one sets no colours on the layout.
         */
        private class DefaultFooterCreator(
            private val creator: (() -> RefreshFooter)?
        ) : DefaultRefreshFooterCreator {
            override fun createRefreshFooter(
                context: Context,
                layout: RefreshLayout
            ): RefreshFooter {
                // With no creator, FOOTER_DRAWABLE_SIZE (20f) is used as the footer's drawable size.
                return creator?.invoke() ?: ClassicsFooter(context).setDrawableSize(FOOTER_DRAWABLE_SIZE)
            }
        }
    }

    /**
     * Each call makes a new ClassicsHeader and a new Builder, and sets the header over any default
     * header from the registered creator.
     */
    fun build(): Builder {
        setHeaderTriggerRate(0.5f)
        setReboundDuration(ANIM_DURATION)
        setEnableRefresh(true)
        // Load-more starts off, so useClassicsFooter alone shows a footer that never triggers
        // until setLoadMoreEnabled(true).
        setEnableLoadMore(false)
        setEnableOverScrollBounce(true)
        val header = ClassicsHeader(context)
        // A finish duration of 0 retracts the header at once, with no pause on its finished state.
        header.setFinishDuration(0)
        setRefreshHeader(header)
        setFooterTriggerRate(TRIGGER_RATE)
        setFooterMaxDragRate(FOOTER_HEIGHT)
        return Builder(this)
    }

    /**
     * refreshLayout is a public var, so reassigning it sends every later call to another layout.
     */
    class Builder(var refreshLayout: ZMSmartRefreshLayout) {
        /**
         * This replaces any footer that the registered default creator would supply.
         */
        fun useClassicsFooter(): Builder {
            refreshLayout.setRefreshFooter(
                ClassicsFooter(refreshLayout.context)
                    .setSpinnerStyle(SpinnerStyle.Translate)
            )
            return this
        }

        fun setLoadMoreEnabled(enabled: Boolean): Builder {
            refreshLayout.setEnableLoadMore(enabled)
            return this
        }

        fun setRefreshEnabled(enabled: Boolean): Builder {
            refreshLayout.setEnableRefresh(enabled)
            return this
        }

        fun setHeaderTriggerRate(rate: Float): Builder {
            refreshLayout.setHeaderTriggerRate(rate)
            return this
        }

        fun setOverScrollEnabled(enabled: Boolean): Builder {
            refreshLayout.setEnableOverScrollBounce(enabled)
            return this
        }

        fun setFooterHeightRatio(ratio: Float): Builder {
            refreshLayout.setFooterMaxDragRate(ratio)
            return this
        }

        fun setFooterTriggerRate(rate: Float): Builder {
            refreshLayout.setFooterTriggerRate(rate)
            return this
        }

        fun setRefreshListener(listener: OnRefreshListener): Builder {
            refreshLayout.setOnRefreshListener(listener)
            return this
        }

        fun setLoadMoreListener(listener: OnLoadMoreListener): Builder {
            refreshLayout.setOnLoadMoreListener(listener)
            return this
        }

        /**
         * The vararg is spread into setPrimaryColorsId. The values are colour resource ids, as in
         * configureDefaults.
         */
        fun setPrimaryColors(vararg primaryColorId: Int): Builder {
            refreshLayout.setPrimaryColorsId(*primaryColorId)
            return this
        }

        fun setAnimationDuration(duration: Int): Builder {
            refreshLayout.setReboundDuration(duration)
            return this
        }
    }
}
