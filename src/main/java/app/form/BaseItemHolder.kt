/*
 * Base for holders that own one content view, either given directly or inflated from a layout
 * resource into parent without attaching it.
 */
package app.form

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseItemHolder {

    constructor() {}
    constructor(view: View) {
        contentView = view
        initialize()
    }

    constructor(layoutRes: Int, parent: ViewGroup) {
        contentView = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        initialize()
    }

    internal fun initialize() {}
    internal lateinit var contentView: View

}
