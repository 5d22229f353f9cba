package app.coupon.dialog

import com.contrarywind.adapter.WheelAdapter

/**
 * List view over a caller-owned list; changes made through either side show in both.
 */
class ArrayDataList<T>(private val items: List<T>) : WheelAdapter<T> {
  override fun getItemsCount(): Int = items.size

  fun getItems() = items

  /**
   * Out-of-range indexes, negative included, yield null rather than throwing.
   */
  override fun getItem(index: Int): T? {
    return if (index in 0 until items.size) {
      items[index]
    } else {
      null
    }
  }

  override fun indexOf(o: T?): Int {
    return items.indexOf(o)
  }

}
