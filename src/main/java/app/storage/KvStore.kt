/*
 * Wraps one MMKV file per KvStore object behind SharedPreferences-style getters and setters, and
 * keeps a single shared instance in the companion. getDefault and getInstance both go through
 * getOrCreate, which replaces the cached instance whenever a different file name is asked for, so
 * only the most recently requested file stays cached. Most primitive reads check hasKey first and
 * fall back to the caller's default, while Parcelable values round-trip as Gson JSON strings
 * through putParcelable and getParcelable.
 */
package app.storage

import android.os.Parcelable

import com.tencent.mmkv.MMKV

import com.google.gson.Gson

/**
 * @Description: 基于 MMKV 的键值存储类
 * 提供类似 SharedPreferences 的 API
 */
class KvStore {
    companion object Instances {
        const val EMPTY_STRING = ""
        const val INVALID_INT = -1
        const val INVALID_DOUBLE = -1.0
        const val INVALID_FLOAT = -1.0f
        const val INVALID_LONG = -1L
        const val FALSE_FLAG = false

        @Volatile
        private var SP = KvStore()

        /**
         * 获取用户数据的存储实例
         */
        fun getDefault(): KvStore {
            return getOrCreate(StorageKeys.userPrefsName)
        }

        /**
         * 获取指定名称的存储实例，名称与当前实例不同时替换当前实例
         * @param preferencesName 存储文件名称
         */
        fun getInstance(preferencesName: String) = getOrCreate(preferencesName)

        fun getOrCreate(preferencesName: String): KvStore {
            val current = SP
            // Unlocked fast path: the cached instance is reused when its mmap ID equals the
            // requested name, e.g. repeated getDefault calls return the same object.
            if (preferencesName == current.mmkv.mmapID()) {
                return current
            }
            synchronized(KvStore::class.java) {
                // Checked again under the lock because another thread may have replaced SP since
                // the unlocked read; asking for names A, then B, then A creates three KvStore
                // objects.
                if (preferencesName != SP.mmkv.mmapID()) {
                    SP = KvStore(preferencesName)
                }
                return SP
            }
        }
    }

    private var mmkv: MMKV

    constructor() {
        mmkv = MMKV.defaultMMKV()
    }

    private constructor(preferencesName: String?) {
        mmkv = MMKV.mmkvWithID(preferencesName)
    }

    /**
     * 清除存储的所有内容
     */
    fun clear() {
        mmkv.clear()
    }

    /**
     * 判断是否包含指定key
     */
    fun hasKey(key: String): Boolean {
        return mmkv.contains(key)
    }

    /**
     * 获取String类型的数据
     */
    fun getText(what: String): String {
        // A missing key yields EMPTY_STRING; the non-null assertion throws if MMKV hands back
        // null.
        return mmkv.getString(what, EMPTY_STRING)!!
    }

    /**
     * 获取boolean类型的数据
     */
    fun getBoolean(key: String, defaultValue: Boolean = FALSE_FLAG): Boolean {
        if (hasKey(key)) {
            return mmkv.getBoolean(key, defaultValue)
        }
        return defaultValue
    }

    /**
     * 获取double类型的数据
     */
    fun getDouble(key: String, defaultValue: Double = INVALID_DOUBLE): Double {
        if (hasKey(key)) {
            return mmkv.decodeDouble(key, defaultValue)
        }
        return defaultValue
    }

    /**
     * 获取float类型的数据
     */
    fun getFloat(key: String, defaultValue: Float = INVALID_FLOAT): Float {
        if (hasKey(key)) {
            return mmkv.getFloat(key, defaultValue)
        }
        return defaultValue
    }

    /**
     * 获取int类型的数据
     */
    fun getInt(key: String, defaultValue: Int = INVALID_INT): Int {
        return mmkv.getInt(key, defaultValue)
    }

    /**
     * 获取long类型的数据
     */
    fun getLong(key: String, defaultValue: Long = INVALID_LONG): Long {
        if (hasKey(key)) {
            return mmkv.getLong(key, defaultValue)
        }
        return defaultValue
    }

    /**
     * 获取以字符串形式存储的Parcelable类型的数据
     * @param key 键
     * @param cls 目标类型的Class对象
     */
    fun <T : Parcelable> getParcelable(key: String, cls: Class<T>): T? {
        // An absent key gives null; a present value is parsed as JSON into cls, so it must have
        // been written by putParcelable.
        if (!hasKey(key)) return null
        return Gson().fromJson(
            mmkv.getString(key, EMPTY_STRING),
            cls
        )
    }

    /**
     * 移除指定key的数据
     */
    fun remove(key: String) {
        if (mmkv.contains(key)) mmkv.remove(key)
    }

    /**
     * 普通Object类型(Int/Boolean/Long/String等)数据存储
     */
    fun putValue(key: String, value: Any?) {
        // Dispatches on the runtime type to the matching MMKV encode overload; any other object is
        // stored as its toString text, and null reaches the else branch as a null String.
        when (value) {
            is Int -> mmkv.encode(key, value)
            is Boolean -> mmkv.encode(key, value)
            is Float -> mmkv.encode(key, value)
            is Double -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            is String -> mmkv.encode(key, value)
            is Parcelable -> mmkv.encode(key, value)
            else -> mmkv.encode(key, value?.toString())
        }
    }

    /**
     * 存储boolean类型的数据
     */
    fun putBoolean(key: String, value: Boolean) {
        mmkv.putBoolean(key, value)
    }

    /**
     * 存储double类型的数据
     */
    fun putDouble(key: String, value: Double) {
        // SharedPreferences has no putDouble, so the MMKV encode overload is used; getDouble reads
        // it back with decodeDouble.
        mmkv.encode(key, value)
    }

    /**
     * 存储float类型的数据
     */
    fun putFloat(key: String, value: Float) {
        mmkv.putFloat(key, value)
    }

    /**
     * 存储int类型的数据
     */
    fun putInt(key: String, value: Int) {
        mmkv.putInt(key, value)
    }

    /**
     * 存储long类型的数据
     */
    fun putLong(key: String, value: Long) {
        mmkv.putLong(key, value)
    }

    /**
     * 将Parcelable类型的数据序列化后以字符串形式存储
     */
    fun putParcelable(key: String, value: Parcelable) {
        mmkv.putString(
            key,
            Gson().toJson(value)
        )
    }
}
