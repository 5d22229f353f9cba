// Stand-in for Android-PickerView's WheelAdapter (com.contrarywind.adapter.WheelAdapter):
// getItemsCount, getItem, indexOf. The app's ArrayDataList implements it.
package com.contrarywind.adapter

interface WheelAdapter<T> {
    fun getItemsCount(): Int
    fun getItem(index: Int): T?
    fun indexOf(o: T?): Int
}
