/*
 * Null-tolerant view helpers cover window-coordinate points, text height measurement, Glide image
 * loading into AppCompatImageView, visibility toggles and small ViewHolder resource getters. Most
 * functions take a nullable view and do nothing when it is null, or return an empty Point or the
 * same null view. The visibility setters write only when the state actually changes. The receiver
 * forms at the end delegate to the nullable-argument forms.
 */
package app.helper

import android.content.Context
import android.graphics.Point
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import image.rounded.PartialRoundTransformation
import com.bumptech.glide.Glide

const val WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT
const val MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT

/**
 * Returns the window-relative centre from the measured size. For example, a 200x100 view at (40,
 * 300) gives (140, 350), and a null view gives (0, 0). Measured width and height stay 0 until the
 * view has been measured.
 */
fun getCenterPoint(view: View?): Point {
    return view?.let {
        val location = IntArray(2)
        it.getLocationInWindow(location) //获取在当前窗口内的绝对坐标
        val width: Int = it.measuredWidth
        val height: Int = it.measuredHeight
        return Point(
            location[0] + width / 2,
            location[1] + height / 2
        )
    } ?: Point()

}

/**
 * Same as getCenterPoint but uses the bottom edge, so the same 200x100 view at (40, 300) gives
 * (140, 400).
 */
fun getBottomCenterPoint(view: View?): Point {
    return view?.let {
        val location = IntArray(2)
        it.getLocationInWindow(location) //获取在当前窗口内的绝对坐标
        val width: Int = it.measuredWidth
        val height: Int = it.measuredHeight
        return Point(
            location[0] + width / 2,
            location[1] + height
        )
    } ?: Point()

}

//拉伸高度
fun AppCompatTextView.calculateHeight(width: Int = 0): Int {
    val windowService = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display: Display = windowService.defaultDisplay
    val size = Point()
    display.getSize(size)
    // The width is capped at the given width, or at the full display width when width is 0, and
    // the height is left unbounded, so measuredHeight is the height the text needs to wrap.
    val widthMeasureSpec: Int =
        View.MeasureSpec.makeMeasureSpec(if (width == 0) size.x else width, View.MeasureSpec.AT_MOST)
    val heightMeasureSpec: Int =
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    // The measure call below computes measuredHeight at once, so the result does not wait for the
    // requested layout pass.
    requestLayout()

    measure(widthMeasureSpec, heightMeasureSpec)
    return measuredHeight
}

fun RecyclerView.ViewHolder.getColor(color: Int) =
    ContextCompat.getColor(itemView.context, color)

/**
 * The parameter is a drawable resource id resolved against the item view's context.
 */
fun RecyclerView.ViewHolder.getDrawable(color: Int) =
    ContextCompat.getDrawable(itemView.context, color)


fun RecyclerView.ViewHolder.getString(id: Int, vararg args: Any) =
    itemView.context.resources.getString(id, *args)

fun RecyclerView.ViewHolder.getString(id: Int) =
    itemView.context.resources.getString(id)

fun setGone(view: View?) {
    view?.let {
        if (it.visibility != View.GONE) {
            it.visibility = View.GONE
        }
    }
}

/**
 * A null block counts as false, so the view is hidden with GONE.
 */
fun setVisibleOrGone(view: View?, block: (() -> Boolean)?) {
    if (block?.invoke() == true) {
        setVisible(view)
    } else {
        setGone(view)
    }
}

fun setInvisible(view: View?) {
    view?.let {
        if (it.visibility != View.INVISIBLE) {
            it.visibility = View.INVISIBLE
        }
    }
}

/**
 * 加载图片
 *
 */

fun loadImage(
    view: AppCompatImageView?,
    url: String?,
    placeholderRes: Int,
    errorRes: Int,
    radius: Int = 0,
): AppCompatImageView? {
    if (view != null) {
        // A null or empty url shows the placeholder directly without Glide, and errorRes applies
        // only when Glide fails to load a non-empty url.
        if (url.isNullOrEmpty()) {
            view.setImageResource(placeholderRes)
        } else {
            if (radius == 0) {
                Glide.with(view)
                    .load(url)
                    .placeholder(placeholderRes)//占位符
                    .error(errorRes)
                    .into(view)
            } else {
                // A non-zero radius adds PartialRoundTransformation with the radius as a float,
                // and optionalTransform lets Glide skip it for resource types it cannot transform.
                val transformation = PartialRoundTransformation(view.context, radius.toFloat())
                Glide.with(view)
                    .load(url)
                    .placeholder(placeholderRes)//占位符
                    .error(errorRes)
                    .optionalTransform(transformation)
                    .into(view)
            }
        }
    }
    return view
}


fun loadResImage(view: AppCompatImageView?, res: Int?): AppCompatImageView? {
    if (view != null && res != null) {
        Glide.with(view)
            .load(res)
            .dontAnimate()
            .into(view)
    }
    return view
}

fun loadImageWithPlaceholder(
    view: AppCompatImageView?,
    url: String?,
    placeholderRes: Int,
    errorRes: Int
): AppCompatImageView? {
    // Unlike loadImage, a null or empty url does nothing here, so the view keeps whatever image it
    // already shows.
    if (view != null && !url.isNullOrEmpty()) {
        Glide.with(view)
            .load(url)
            .dontAnimate()
            .placeholder(placeholderRes)
            .error(errorRes)
            .into(view)
    }
    return view
}

fun setTextOrGone(view: AppCompatTextView?, text: String?) {
    // Only an empty string hides the view, while a null text makes the view visible and sets its
    // text to null.
    if (text != null && text.isEmpty()) {
        view?.let { setGone(it) }
    } else {
        view?.let { setVisible(it) }
        view?.text = text
    }
}


// 视图可见性
fun setVisible(view: View?) {
    view?.let {
        if (it.visibility != View.VISIBLE) {
            it.visibility = View.VISIBLE
        }
    }
}


/**
 * 获取顶部和底部坐标
 */
fun getTopBottomPoint(view: View?): Point {
    return view?.let {
        // Packs the view's top and bottom edges, relative to its parent, into x and y.
        Point(it.top, it.bottom)
    } ?: Point()
}

/**
 * 获取上下距离
 * 使用：mDownloadIv.getSpaceAboveAndBelow()
 */
fun getSpaceAboveAndBelow(view: View?): Point {
    return view?.let {
        // x is the gap above the view and y the gap below it inside the parent. For example, top
        // 20 and bottom 80 in a parent measured 120 high gives (20, 40). The parent must be a
        // View, otherwise the cast throws.
        Point(it.top, (it.parent as View).measuredHeight - it.bottom)
    } ?: Point()
}

/**
 * 显示软件盘
 */
fun showKeyboard(text: AppCompatEditText?) {
    if (text == null) {
        return
    } else {
        // Focusability is switched on first because requestFocus does nothing on a view that
        // cannot take focus.
        text.isFocusable = true
        text.isFocusableInTouchMode = true
        //请求获得焦点
        text.requestFocus()
        //调用系统输入法
        val inputManager = text.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(text, 0)
    }

}

fun measureView(view: View?) {
    view?.let {
        // A spec of 0 is UNSPECIFIED with size 0, so the view measures at its own natural size.
        it.measure(0, 0)
    } ?: return
}

fun ViewGroup.replace(view: View) {
    //清掉原有的view
    removeAllViews()
    // The incoming view must already have layout params or this throws, and they are forced to
    // full width and wrap-content height before the view is added.
    val layoutParams = view.layoutParams
    layoutParams.height = WRAP_CONTENT
    layoutParams.width = MATCH_PARENT
    view.layoutParams = layoutParams
    addView(view)
}


/**
 * Unlike setVisibleOrGone, this needs a non-null block and writes visibility even when it is
 * unchanged.
 */
inline fun setVisibleIf(view: View?, block: () -> Boolean) {
    if (block.invoke()) {
        view?.visibility = View.VISIBLE
    } else {
        view?.visibility = View.GONE
    }
}

/** The receiver forms of setGone / setVisible / setInvisible / setVisibleIf. */
@JvmName("setGoneOf")
fun View.setGone() = setGone(this)

@JvmName("setVisibleOf")
fun View.setVisible() = setVisible(this)

@JvmName("setInvisibleOf")
fun View.setInvisible() = setInvisible(this)

@JvmName("setVisibleIfOf")
inline fun View.setVisibleIf(block: () -> Boolean) = setVisibleIf(this, block)
