/*
 * Keeps short lists of strings, newest first, as JSON strings in the default MMKV store under
 * caller-supplied keys. addToList reads the stored list, moves or inserts the entry at the front
 * and trims it to maxLen before writing it back. getList only reads, and remove drops the key.
 */
package app.order.constant

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

/**
 * 记录
 */
object HistoryCache {
    fun remove(key: String) {
        MMKV.defaultMMKV().removeValueForKey(key)
    }

    fun getList(key: String) : ArrayList<String> {
        val json = MMKV.defaultMMKV().decodeString(key, "")
        if (json.isNullOrEmpty()){
            return arrayListOf()
        }
        // Gson can return null, for example for the JSON text "null", hence the check below.
        val result =  Gson().fromJson<ArrayList<String> >(
            json,
            object : TypeToken<ArrayList<String>>() {}.type
        )
        if(result.isNullOrEmpty()){
            return arrayListOf()
        }
        return result
    }

    fun addToList(key: String, content: String,maxLen:Int = 10) {
        val json = MMKV.defaultMMKV().decodeString(key, "")
        val jsonList : ArrayList<String> = arrayListOf()
        if(!json.isNullOrEmpty()){
            val result =  Gson().fromJson<ArrayList<String> >(
                json,
                object : TypeToken<ArrayList<String>>() {}.type
            )
            if(!result.isNullOrEmpty()){
                jsonList.addAll(result)
            }
        }
        // Removing an existing copy before inserting moves a repeated entry to the front instead
        // of storing it twice.
        if(jsonList.contains(content)){
            jsonList.remove(content)
        }
        jsonList.add(0, content) //最新的在最上面
        // With maxLen 10, an eleventh entry pushes the list to 11 items and the oldest one is
        // dropped.
        val save = if (jsonList.size > maxLen){
            jsonList.subList(0, maxLen)
        }else{
            jsonList
        }
        val newJson = Gson().toJson(save)
        MMKV.defaultMMKV().encode(key, newJson)
    }
}
