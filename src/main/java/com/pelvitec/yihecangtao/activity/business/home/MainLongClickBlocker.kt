/*
 * Returning true consumes each long click, so no default long-press handling runs.
 */
package com.pelvitec.yihecangtao.activity.business.home

import android.view.View

object MainLongClickBlocker : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean = true
}
