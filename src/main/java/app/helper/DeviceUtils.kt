/*
 * Context helpers that resolve a color resource, derive a device identifier, and open a URL
 * through a view intent.
 */
package app.helper

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import java.util.UUID

fun Context.color(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

/**
 * @return 设备编号，无权限时返回空字符串
 * @describe 由 ANDROID_ID、DeviceId 与 SimSerialNumber 生成设备（手机）编号
 */
@SuppressLint("HardwareIds")
fun Context.getUUID(): String = try {
    val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    // Concatenating with "" turns a null value into the text "null" rather than failing.
    val tmSerial = "" + tm.simSerialNumber
    val androidId = "" + Settings.Secure.getString(
        contentResolver,
        Settings.Secure.ANDROID_ID
    )
    val deviceId = "" + tm.deviceId
    // The high 64 bits come from the ANDROID_ID hash. The low 64 bits combine the device id hash,
    // shifted left by 32, with the SIM serial hash.
    UUID(androidId.hashCode().toLong(), deviceId.hashCode().toLong() shl 32 or tmSerial.hashCode().toLong()).toString()
} catch (e: SecurityException) {
    e.printStackTrace()
    ""
}

/**
 * @describe 打开浏览器打开指定URL
 */
fun Context.openBrowser(url: String) = startActivity(Intent().apply {
    action = Intent.ACTION_VIEW
    data = Uri.parse(url)
})
