/*
 * Fixes the adapter's view holder to BaseViewHolder, so subclasses name only the item type.
 */
package app.base

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.ArrayList

abstract class BaseListAdapter<T>(layoutResId: Int, data: ArrayList<T>) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId, data)
