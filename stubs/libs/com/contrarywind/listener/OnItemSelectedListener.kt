// Stand-in for Android-PickerView's OnItemSelectedListener (com.contrarywind.listener).
package com.contrarywind.listener

fun interface OnItemSelectedListener {
    fun onItemSelected(index: Int)
}
