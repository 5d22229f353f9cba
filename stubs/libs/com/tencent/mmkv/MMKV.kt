// Stand-in for Tencent MMKV (com.tencent.mmkv.MMKV), whose served build is native-only.
// A small working key-value store, one per MMKV id, kept for the life of the process like the
// device storage it stands for (a new Application in the same process sees the same values),
// with only the members the app calls.
package com.tencent.mmkv

import android.content.Context
import android.os.Parcelable
import java.io.File

class MMKV private constructor(private val id: String) {

    companion object {
        /** Accepted by mmkvWithID; every store here lives in this one process anyway. */
        const val MULTI_PROCESS_MODE = 2

        private const val DEFAULT_ID = "mmkv.default"

        private val stores = HashMap<String, MMKV>()

        /** Returns the storage root, as the real initialize does. */
        @JvmStatic
        fun initialize(context: Context): String = File(context.filesDir, "mmkv").absolutePath

        @JvmStatic
        fun defaultMMKV(): MMKV = mmkvWithID(DEFAULT_ID)

        @JvmStatic
        @JvmOverloads
        fun mmkvWithID(mmapID: String?, mode: Int = 1): MMKV = synchronized(stores) {
            val id = mmapID ?: DEFAULT_ID
            stores.getOrPut(id) { MMKV(id) }
        }
    }

    private val values = HashMap<String, Any>()

    fun mmapID(): String = id

    // --- encode ---------------------------------------------------------------------------
    // These return Unit: AppCache writes them as property setters (`set(value) = mmkv.encode(..)`),
    // which Kotlin accepts only for a Unit result.
    fun encode(key: String, value: Boolean) = put(key, value)
    fun encode(key: String, value: Int) = put(key, value)
    fun encode(key: String, value: Long) = put(key, value)
    fun encode(key: String, value: Float) = put(key, value)
    fun encode(key: String, value: Double) = put(key, value)
    /** A null value removes the key. */
    fun encode(key: String, value: String?) = put(key, value)
    fun encode(key: String, value: Parcelable?) = put(key, value)

    // --- decode ---------------------------------------------------------------------------
    fun decodeString(key: String): String? = get<String>(key)
    fun decodeString(key: String, defaultValue: String): String = get(key) ?: defaultValue
    fun decodeBool(key: String, defaultValue: Boolean): Boolean = get(key) ?: defaultValue
    fun decodeLong(key: String, defaultValue: Long): Long = get(key) ?: defaultValue
    fun decodeDouble(key: String, defaultValue: Double): Double = get(key) ?: defaultValue

    // --- SharedPreferences-style members ---------------------------------------------------
    fun getString(key: String, defValue: String?): String? = get(key) ?: defValue
    fun getBoolean(key: String, defValue: Boolean): Boolean = decodeBool(key, defValue)
    fun getInt(key: String, defValue: Int): Int = get(key) ?: defValue
    fun getLong(key: String, defValue: Long): Long = decodeLong(key, defValue)
    fun getFloat(key: String, defValue: Float): Float = get(key) ?: defValue

    fun putString(key: String, value: String?): MMKV = also { encode(key, value) }
    fun putBoolean(key: String, value: Boolean): MMKV = also { encode(key, value) }
    fun putInt(key: String, value: Int): MMKV = also { encode(key, value) }
    fun putLong(key: String, value: Long): MMKV = also { encode(key, value) }
    fun putFloat(key: String, value: Float): MMKV = also { encode(key, value) }

    fun contains(key: String): Boolean = synchronized(values) { values.containsKey(key) }
    fun remove(key: String): MMKV = also { put(key, null) }
    fun removeValueForKey(key: String) = put(key, null)
    fun clear(): MMKV = also { synchronized(values) { values.clear() } }

    private fun put(key: String, value: Any?) {
        synchronized(values) { if (value == null) values.remove(key) else values[key] = value }
    }

    /** A key written as another type reads as absent, as a typeless store would. */
    private inline fun <reified T> get(key: String): T? = synchronized(values) { values[key] as? T }
}
