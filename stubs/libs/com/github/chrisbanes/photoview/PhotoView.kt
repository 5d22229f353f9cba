// Stand-in for PhotoView (com.github.chrisbanes.photoview.PhotoView): the app uses it only as an
// ImageView, so it is a plain one (no pinch zoom).
package com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle)
