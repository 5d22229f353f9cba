package com.pelvitec.yihecangtao.activity.business.home.view

import android.content.Context
import com.youth.banner.indicator.RectangleIndicator

/**
 * The home banner's indicator: a row of bars, the selected one wider (widths, colours, space and
 * gravity are set on the Banner).
 */
class BannerIndicator(context: Context) : RectangleIndicator(context)
