/*
 * Builds strings from collections, keeps a mutable list aligned with another collection, and turns
 * values or maps into request bodies with a JSON media type. The signed variant serializes the map
 * with Gson, Base64-encodes the result, and wraps that text together with an md5 sign of the text
 * followed by the key.
 */
package app.helper

import android.util.Base64
import android.util.Log
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * @param with 分割符号
 * @return 连接结果Str
 * @describe 拼接集合元素
 */
fun <E> Collection<E>.concat(with: String): String {
    // Puts the separator only between elements, so [1, 2, 3] with "," gives "1,2,3", and an empty
    // collection gives "".
    var result = ""
    var first = true
    forEach {
        result = if (first) {
            first = false
            it.toString()
        } else {
            "${result}$with$it"
        }
    }
    return result
}

/**
 * @param collection 待更新数据
 * @param map 数据转换函数
 * @param update 数据更新函数(元素下标相同)
 * @describe 更新集合 [collection] 对应内容，内容长度不足将扩展
 */
fun <E, T> MutableList<E>.keepEqualMap(
    collection: Collection<T>,
    map: (T) -> E,
    update: (src: E, target: T) -> Unit = { _, _ -> }
) {
    // The list is trimmed from the end first: for a list of size 5 and a collection of size 3, the
    // last two elements are removed. Missing positions are then filled through map, and update
    // runs on every index, including newly added ones.
    while (size > collection.size) removeAt(size - 1)
    collection.forEachIndexed { index, element ->
        if (index >= size) add(map(element))
        update(this[index], element)
    }
}

fun Any?.toJsonRequestBody(): RequestBody {
    return RequestBody.create(
        MediaType.parse("application/json; charset=utf-8"),
        this?.let {
            // A null receiver produces an empty body.
            Gson().toJson(it)
        } ?: ""
    )
}

fun Map<String, Any>.toRequestBody(strategy: (Map<String, Any>) -> String): RequestBody {
    return RequestBody.create(
        MediaType.parse("application/json; charset=utf-8"),
        strategy.invoke(this)
    )
}

/**
 * @return 密文传输的请求体
 * @describe 使用ZM加密的方式对明文进行加密传输[扩展:[RequestBody.create]]
 */
fun Map<String, Any>.zmSign(key: String): RequestBody {
    val cypher: String = Gson().toJson(this).also {
        Log.d("ZMAuth", "ZM加密 cypher data = $it")
    }
    val encrypt: String = Base64.encodeToString(cypher.toByteArray(), Base64.NO_WRAP)
    val data: Map<String, String> = mapOf(
        "object" to encrypt,
        "sign" to md5("$encrypt$key")
    )
    val dataJson: String = Gson().toJson(data).also {
        Log.d("ZMAuth", "ZM加密 encrypted data = $it")
    }
    return RequestBody.create(
        MediaType.parse("application/json; charset=utf-8"),
        dataJson
    )
}
