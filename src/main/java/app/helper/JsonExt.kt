/*
 * Lenient readers for Gson JsonObject fields, plus reified Gson deserialisation. Each opt reader
 * returns the caller's default when the key is absent or when converting the element throws,
 * printing the stack trace instead of propagating it.
 */
package app.helper

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

fun JsonObject.optBoolean(key: String, defValue: Boolean = false): Boolean {
    var result = defValue
    if (has(key)) {
        try {
            // A key present with a JSON null value passes has() but JsonNull throws on conversion,
            // so the default is returned.
            result = get(key).asBoolean
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return result
}

fun JsonObject.optDouble(key: String, defValue: Double = 0.0): Double {
    var result = defValue
    if (has(key)) {
        try {
            result = get(key).asDouble
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return result
}

fun JsonObject.optFloat(key: String, defValue: Float = 0f): Float {
    var result = defValue
    if (has(key)) {
        try {
            result = get(key).asFloat
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return result
}

fun JsonObject.optInt(key: String, defValue: Int = 0):Int {
    var result = defValue
    if (has(key)) {
        try {
            // A numeric string such as "12" converts; a non-numeric one throws
            // NumberFormatException and the default is kept.
            result = get(key).asInt
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return result
}

/**
 * The default argument is evaluated on each call, so every caller gets its own empty JsonArray
 * rather than a shared one.
 */
fun JsonObject.optJsonArray(key: String, defValue: JsonArray = JsonArray()): JsonArray {
    var result = defValue
    if (has(key)) {
        try {
            result = get(key).asJsonArray
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return result
}

fun JsonObject.optJsonObject(key: String, defValue: JsonObject = JsonObject()): JsonObject {
    var result = defValue
    if (has(key)) {
        try {
            // A key holding a primitive or an array fails the cast, and an empty JsonObject is
            // returned by default.
            result = get(key).asJsonObject
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return result
}

fun JsonObject.optLong(key: String, defValue: Long = 0L): Long {
    var result = defValue
    if (has(key)) {
        try {
            result = get(key).asLong
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return result
}

fun JsonObject.optString(key: String, defValue: String = ""): String {
    var result = defValue
    if (has(key)) {
        try {
            result = get(key).asString
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return result
}

/**
 * The anonymous TypeToken subclass keeps T's full generic type, so targets like List<Item>
 * deserialise correctly; a new Gson instance is created on every call.
 */
inline fun <reified T> JsonElement.fromJsonElement() : T = Gson().fromJson(this, object: TypeToken<T>() {}.type)

inline fun <reified T> String.fromJsonString() : T = Gson().fromJson(this, object: TypeToken<T>() {}.type)
