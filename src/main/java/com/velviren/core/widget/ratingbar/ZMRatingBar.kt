package com.velviren.core.widget.ratingbar

import android.content.Context
import android.util.AttributeSet
import android.widget.RatingBar

/**
 * The app's star rating view (BaseViewHolder.setRating sets its rating).
 */
class ZMRatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RatingBar(context, attrs)
