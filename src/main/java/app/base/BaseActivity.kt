/*
 * Passes the layout id through unchanged to app.base2.BaseActivity.
 */
package app.base

import androidx.annotation.LayoutRes

abstract class BaseActivity(@LayoutRes layoutId: Int) : app.base2.BaseActivity(layoutId)
