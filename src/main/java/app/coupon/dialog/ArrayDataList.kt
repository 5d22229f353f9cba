package app.coupon.dialog

import f.e.a.a

/**
 * List view over a caller-owned list; changes made through either side show in both.
 */
class ArrayDataList<T>(private val items: List<T>) : a<T> {
  override fun a(): Int = items.size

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
