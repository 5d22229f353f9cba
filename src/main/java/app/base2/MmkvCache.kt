/*
 * Reads a server entry stored as JSON under a key in the default MMKV store and returns one field;
 * a missing or empty value gives null, and malformed JSON makes Gson throw.
 */
package app.base2

import app.serverconfig.IpAndPort
import com.tencent.mmkv.MMKV
import com.google.gson.Gson

object MmkvCache {
    fun readIp(key:String):String?{
        val value = MMKV.defaultMMKV().decodeString(key)
        if(value.isNullOrEmpty()){
            return null;
        }
        val gson = Gson();
        val response = gson.fromJson(value, IpAndPort::class.java)
        return response.ip
    }

    fun readPort(key:String):String?{
        val value = MMKV.defaultMMKV().decodeString(key)
        if(value.isNullOrEmpty()){
            return null;
        }
        val gson = Gson();
        val response = gson.fromJson(value, IpAndPort::class.java)
        return response.port
    }
}
