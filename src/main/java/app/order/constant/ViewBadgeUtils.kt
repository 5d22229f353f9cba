/*
 * Extension helpers that build a BadgeDrawable anchored at a view's top-end corner, attach it
 * through the view overlay, and fill an AddMinusView2 in a list row. defaultBadge builds the
 * drawable. setBadge attaches it and remembers it in a view tag, so that the next call can remove
 * it before adding its replacement.
 */
package app.order.constant

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import cn.shuxiangmendi.user.R
import app.helper.dipToPxInt
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.badge.BadgeDrawable
import com.pelvitec.yihecangtao.activity.business.home.view.AddMinusView2

fun Context.defaultBadge(
    d1: Int,
    d2: Int,
    @ColorRes backgroundColor: Int = R.color.color_red
): BadgeDrawable {
    val badgeDrawable = BadgeDrawable.create(this)
    // Counts that need more than 3 characters are shortened by BadgeDrawable, such as 1000 shown
    // as 99+.
    badgeDrawable.setMaxCharacterCount(3)
    badgeDrawable.setBadgeGravity(Gravity.END or Gravity.TOP)
    // d1 and d2 are dp values converted to pixel offsets from the top-end corner.
    badgeDrawable.setHorizontalOffset(dipToPxInt(this, d1))
    badgeDrawable.setVerticalOffset(dipToPxInt(this, d2))
    badgeDrawable.setBackgroundColor(ContextCompat.getColor(this, backgroundColor))
    return badgeDrawable
}

fun View.setBadge(badge: BadgeDrawable) {
    // The previously attached badge is removed first so badges do not stack in the overlay.
    if (getTag(R.id.view_badge_id) != null) {
        this.overlay.remove(getTag(R.id.view_badge_id) as BadgeDrawable)
    }
    // Not laid out yet: attach the badge once the view has a size
    if (this.measuredHeight == 0 || this.measuredWidth == 0) {
        // The posted block runs later, after setTag below has already recorded this badge, so a
        // second call made before it runs removes a badge not yet added.
        this.post {
            val badgeBounds = Rect()
            getDrawingRect(badgeBounds)
            badge.setBounds(badgeBounds)
            badge.updateBadgeCoordinates(this)
            this.overlay.add(badge)
        }
    } else {
        val badgeBounds = Rect()
        getDrawingRect(badgeBounds)
        badge.setBounds(badgeBounds)
        badge.updateBadgeCoordinates(this)
        this.overlay.add(badge)
    }
    setTag(R.id.view_badge_id, badge)
}

fun BaseViewHolder.setCartNum(
    @IdRes viewId: Int, num: Number, min: Number, max: Number
): BaseViewHolder {
    // A missing view is skipped silently, and the holder is still returned for chaining.
    val addMinusView2 = getViewOrNull<AddMinusView2>(viewId)
    addMinusView2?.setNumber(num)
    addMinusView2?.setRange(min, max)
    return this
}
