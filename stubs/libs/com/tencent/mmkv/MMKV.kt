// Stand-in for Tencent MMKV (com.tencent.mmkv.MMKV), whose served build is native-only.
// A small working key-value store on the app's SharedPreferences (one file per MMKV id),
// with only the members the app calls.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import java.io.File

class MMKV private constructor(private val id: String, private val prefs: SharedPreferences) {

    companion object {
        /** Accepted by mmkvWithID; every store here lives in this one process anyway. */
        const val MULTI_PROCESS_MODE = 2

        private const val DEFAULT_ID = "mmkv.default"

        private var appContext: Context? = null
        private val stores = HashMap<String, MMKV>()

        /** Must run before any store is opened (the app calls it from Application.onCreate). */
        @JvmStatic
        fun initialize(context: Context): String {
            synchronized(stores) {
                appContext = context.applicationContext ?: context
                // A new Application (a new Robolectric test) gets fresh stores.
                stores.clear()
            }
            return File(context.filesDir, "mmkv").absolutePath
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = mmkvWithID(DEFAULT_ID)

        @JvmStatic
        @JvmOverloads
        fun mmkvWithID(mmapID: String?, mode: Int = 1): MMKV {
            val id = mmapID ?: DEFAULT_ID
            synchronized(stores) {
                val ctx = appContext ?: throw IllegalStateException("MMKV.initialize(context) was not called")
                return stores.getOrPut(id) {
                    MMKV(id, ctx.getSharedPreferences("mmkv_$id", Context.MODE_PRIVATE))
                }
            }
        }
    }

    fun mmapID(): String = id

    // --- encode ---------------------------------------------------------------------------
    // These return Unit: AppCache writes them as property setters (`set(value) = mmkv.encode(..)`),
    // which Kotlin accepts only for a Unit result.
    fun encode(key: String, value: Boolean) = edit { putBoolean(key, value) }
    fun encode(key: String, value: Int) = edit { putInt(key, value) }
    fun encode(key: String, value: Long) = edit { putLong(key, value) }
    fun encode(key: String, value: Float) = edit { putFloat(key, value) }
    /** Doubles are kept as their raw bits in a long. */
    fun encode(key: String, value: Double) = edit { putLong(key, value.toRawBits()) }
    /** A null string removes the key. */
    fun encode(key: String, value: String?) =
        edit { if (value == null) remove(key) else putString(key, value) }
    /** A Parcelable is kept as its marshalled bytes (Base64). */
    fun encode(key: String, value: Parcelable?) {
        if (value == null) return edit { remove(key) }
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            val bytes = parcel.marshall()
            edit { putString(key, Base64.encodeToString(bytes, Base64.NO_WRAP)) }
        } finally {
            parcel.recycle()
        }
    }

    // --- decode ---------------------------------------------------------------------------
    fun decodeString(key: String): String? = read(null) { prefs.getString(key, null) }
    fun decodeString(key: String, defaultValue: String): String =
        read(defaultValue) { prefs.getString(key, defaultValue) ?: defaultValue }
    fun decodeBool(key: String, defaultValue: Boolean): Boolean =
        read(defaultValue) { prefs.getBoolean(key, defaultValue) }
    fun decodeLong(key: String, defaultValue: Long): Long =
        read(defaultValue) { prefs.getLong(key, defaultValue) }
    fun decodeDouble(key: String, defaultValue: Double): Double =
        read(defaultValue) { if (prefs.contains(key)) Double.fromBits(prefs.getLong(key, 0L)) else defaultValue }

    // --- SharedPreferences-style members ---------------------------------------------------
    fun getString(key: String, defValue: String?): String? = read(defValue) { prefs.getString(key, defValue) }
    fun getBoolean(key: String, defValue: Boolean): Boolean = decodeBool(key, defValue)
    fun getInt(key: String, defValue: Int): Int = read(defValue) { prefs.getInt(key, defValue) }
    fun getLong(key: String, defValue: Long): Long = decodeLong(key, defValue)
    fun getFloat(key: String, defValue: Float): Float = read(defValue) { prefs.getFloat(key, defValue) }

    fun putString(key: String, value: String?): MMKV = also { encode(key, value) }
    fun putBoolean(key: String, value: Boolean): MMKV = also { encode(key, value) }
    fun putInt(key: String, value: Int): MMKV = also { encode(key, value) }
    fun putLong(key: String, value: Long): MMKV = also { encode(key, value) }
    fun putFloat(key: String, value: Float): MMKV = also { encode(key, value) }

    fun contains(key: String): Boolean = prefs.contains(key)
    fun remove(key: String): MMKV = also { edit { remove(key) } }
    fun removeValueForKey(key: String) { edit { remove(key) } }
    fun clear(): MMKV = also { edit { clear() } }

    private inline fun edit(block: SharedPreferences.Editor.() -> Unit) {
        prefs.edit().apply(block).apply()
    }

    /** A key written as another type reads as the default, as a typeless store would. */
    private inline fun <T> read(defaultValue: T, block: () -> T): T =
        try { block() } catch (e: ClassCastException) { defaultValue }
}
