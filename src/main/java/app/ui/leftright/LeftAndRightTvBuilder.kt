/*
 * Collects setup functions that each fill one pair of left and right text views, then inflates one
 * row layout per function in the order they were added. Rows come from addRow,
 * addRowWithIconAndClick or raw functions passed to addConfig, and the If variants evaluate their
 * check when the row is added, not at build time. createViews returns bare row views.
 * createHolders also keeps each function with its view so the row can be rendered again later. The
 * list is never cleared, so each build call inflates fresh views for every stored row.
 */
package app.ui.leftright

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.core.AppHolder
import app.helper.dipToPxInt
import cn.shuxiangmendi.user.R

class LeftAndRightTvBuilder {
    companion object {
        fun create(): LeftAndRightTvBuilder = LeftAndRightTvBuilder()
    }

    /**
     * Insertion order here becomes the order of the returned rows.
     */
    private val configs: ArrayList<(AppCompatTextView, AppCompatTextView) -> Unit> = ArrayList()

    object NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            // Intentionally empty: used as default click listener when none is provided
        }
    }

    /**
     * Sets only the two texts; click handling, width and drawables stay as the layout defines
     * them.
     */
    class SetTextsConfig(
        private val leftText: CharSequence,
        private val rightText: CharSequence
    ) : (AppCompatTextView, AppCompatTextView) -> Unit {
        override fun invoke(left: AppCompatTextView, right: AppCompatTextView) {
            left.text = leftText
            right.text = rightText
        }
    }

    class StyledTextConfig(
        private val leftText: CharSequence,
        private val rightText: CharSequence,
        private val clickListener: View.OnClickListener,
        private val drawableRes: Int,
        private val paddingDp: Int
    ) : (AppCompatTextView, AppCompatTextView) -> Unit {
        /**
         * The left view wraps its text so that the end drawable sits right after it. The drawable
         * is loaded through the application context, and paddingDp is converted to pixels.
         * setOnClickListener makes the left view clickable even with the no-op listener.
         */
        override fun invoke(left: AppCompatTextView, right: AppCompatTextView) {
            left.text = leftText
            right.text = rightText
            left.setOnClickListener(clickListener)
            val lp = (left.layoutParams as ViewGroup.LayoutParams)
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
            left.layoutParams = lp
            val drawable = ContextCompat.getDrawable(AppHolder.getAppContext(), drawableRes)
            left.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
            left.compoundDrawablePadding = AppHolder.getAppContext().dipToPxInt(paddingDp)
        }
    }

    fun addRow(left: CharSequence, right: CharSequence): LeftAndRightTvBuilder {
        addConfig(SetTextsConfig(left, right))
        return this
    }

    /**
     * The defaults give 6 dp between text and icon and a listener that does nothing.
     */
    fun addRowWithIconAndClick(
        left: CharSequence,
        right: CharSequence,
        drawableRes: Int,
        paddingDp: Int = 6,
        clickListener: View.OnClickListener = NoOpClickListener
    ): LeftAndRightTvBuilder {
        addConfig(
            StyledTextConfig(
                leftText = left,
                rightText = right,
                clickListener = clickListener,
                drawableRes = drawableRes,
                paddingDp = paddingDp
            )
        )
        return this
    }

    fun addConfig(config: (AppCompatTextView, AppCompatTextView) -> Unit): LeftAndRightTvBuilder {
        configs.add(config)
        return this
    }

    fun addConfigIf(
        config: (AppCompatTextView, AppCompatTextView) -> Unit,
        check: () -> Boolean
    ): LeftAndRightTvBuilder {
        // check runs once, here; a later change in its answer does not add or remove the row.
        if (check.invoke()) {
            configs.add(config)
        }
        return this
    }

    fun addRowIf(left: CharSequence, right: CharSequence, check: () -> Boolean): LeftAndRightTvBuilder {
        if (check.invoke()) {
            return addRow(left, right)
        }
        return this
    }

    /**
     * Rows are inflated without attaching, so the caller must add the returned views to parent;
     * with no configs the list is empty.
     */
    fun createViews(layoutInflater: LayoutInflater, parent: ViewGroup): List<View> {
        val views = ArrayList<View>()
        configs.forEach { config ->
            val itemView = layoutInflater.inflate(R.layout.view_left_and_right_tv, parent, false)
            val leftTextView: AppCompatTextView = itemView.findViewById(R.id.left_tv)
            val rightTextView: AppCompatTextView = itemView.findViewById(R.id.right_tv)

            config(leftTextView, rightTextView)
            views.add(itemView)
        }

        return views
    }

    /**
     * Inflates the same way as createViews, but each holder keeps its function so render can
     * reapply it to that view.
     */
    fun createHolders(layoutInflater: LayoutInflater, parent: ViewGroup): List<LeftAndRightTvHolder> {
        val holders = ArrayList<LeftAndRightTvHolder>()
        configs.forEach { config ->
            val itemView = layoutInflater.inflate(R.layout.view_left_and_right_tv, parent, false)
            val leftTextView: AppCompatTextView = itemView.findViewById(R.id.left_tv)
            val rightTextView: AppCompatTextView = itemView.findViewById(R.id.right_tv)

            config(leftTextView, rightTextView)
            holders.add(LeftAndRightTvHolder(config, itemView))
        }

        return holders
    }
}
