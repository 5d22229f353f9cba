package com.velviren.core.widget.ratingbar

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRatingBar

/**
 * 评分条: BaseViewHolder.setRating sets its rating.
 */
class ZMRatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatRatingBar(context, attrs)
