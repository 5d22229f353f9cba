// Stand-in for Android-PickerView's WheelAdapter under the obfuscated name the app imports
// (f.e.a.a): a = item count, getItem, indexOf. The app's ArrayDataList implements it.
package f.e.a

interface a<T> {
    fun a(): Int
    fun getItem(index: Int): T?
    fun indexOf(o: T?): Int
}
