/*
 * Holds String and CharSequence helpers for formatting, masking, validation, MD5 hashing, date
 * parsing, QR bitmaps and multipart upload parts. Most helpers accept a null receiver and return
 * an empty string, false or null instead of throwing. Several helpers call each other: hidePhone
 * and isValidPhone use isPhoneNumber, isValidCode uses isDigitsWithLength, and isBlank uses
 * replaceBlank.
 */
package app.helper

import android.content.Context
import android.graphics.Bitmap
import android.text.Editable
import android.text.TextPaint
import android.util.Log
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import org.joda.time.DateTime
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.EnumMap
import java.util.Locale
import java.util.regex.Pattern

/**
 *    desc   : String扩展
 */

/**
 * 长度不小于[count]时，将末尾两位替换为[r]，否则返回空字符串
 * */
fun String?.replaceTail(r: String, count: Int = 2): String {
    // Null, or a string shorter than count, gives an empty string; otherwise the last two
    // characters are replaced, so "abcd" with r "**" gives "ab**".
    return if ((this?.length ?: 0) < count || this == null) "" else {
        (this as CharSequence).replaceRange(this.length - 2, this.length, r).toString()
    }
}

fun String.toEditable(): Editable = Editable.Factory.getInstance().newEditable(this)

/**
 * 获取文字的长度
 * 单位：px*/
fun String.getTextWidth(context:Context,size:Int):Float{
    val textPaint = TextPaint()
    // Scales size by scaledDensity, so size is read as sp and the width comes back in pixels.
    textPaint.textSize=context.resources.displayMetrics.scaledDensity*size
    return textPaint.measureText(this)
}


// 是否包含大写字母
fun String.hasUpperCase(): Boolean {
    return this.any { it in 'A'..'Z' }
}

// 是否包含小写字母
fun String.hasLowerCase(): Boolean {
    return this.any { it in 'a'..'z' }
}

// 是否包含数字
fun String.hasNumber(): Boolean {
    return this.any { it in '0'..'9' }
}

// 是否包含字母
fun String.hasAlphabetic(): Boolean {
    return this.any { it in 'A'..'Z' || it in 'a'..'z' }
}
/**
 * 替换字符串中的某一部分
 * @param start 开始替换位置
 * @param end 终点替换位置
 * @param place 替换成什么内容
 * */
fun String?.replaceRange(start: Int, end: Int, place: String): String {
    // An inverted range or a null receiver gives an empty string; the branches below clamp the
    // bounds and call this function again.
    if (start > end || this == null) {
        return ""
    }
    return when {
        // Clamping example: "hello" with -1..10 becomes 0..10, then 0..5, so the result is just
        // place. Start 7 with end 10 becomes 7..5 and returns "".
        start < 0 -> {
            this.replaceRange(0, end, place)
        }
        end > this.length -> {
            this.replaceRange(start, this.length, place)
        }
        else -> {
            (this as CharSequence).replaceRange(start, end, place).toString()
        }
    }
}

/**
 * 脱敏手机号
 * @return 如 "138****0000"
 * */
fun String.hidePhone(): String {
    return if (this.isPhoneNumber()) {
        // The inclusive range 3..6 masks four characters, so "13812345678" becomes "138****5678".
        this.replaceRange(3..6, "****")
    } else this
}
/**
 * 转二维码Bitmap
 * @return Bitmap?
 * @param size 绘制成二维码的bitmap大小
 * @param margin 二维码的边距大小
 * */
fun String?.createQrBitmap(size: Int, margin: Int = 16): Bitmap? {
    if (this == null) return null
    return try {
        val hashMap = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java).apply {
            put(EncodeHintType.CHARACTER_SET, "utf-8")
            put(EncodeHintType.MARGIN, margin.toString())//边框距
            put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H.toString())//二维码的纠错级别(排错率),4个级别：L (7%)、M (15%)、Q (25%)、H (30%)
        }
        // The matrix is size by size pixels, and the margin hint above adds quiet-zone modules
        // inside that area.
        val `matrix` = QRCodeWriter().encode(this, BarcodeFormat.QR_CODE, size, size, hashMap)
        val pixels = IntArray(size * size)
        for (y in 0 until size) {
            for (x in 0 until size) {
                if (matrix.get(x, y)) {
                    // Pixels are stored row by row at y * size + x; -0x1000000 is opaque black and
                    // -0x1 is opaque white in ARGB.
                    pixels[y * size + x] = -0x1000000
                } else {
                    pixels[y * size + x] = -0x1
                }
            }
        }
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size)
        bitmap
    } catch (e: Exception) {
        Log.d("StringExt", "转二维码Bitmap 失败 ${e.message}")
        null
    }
}

/**
 * 是否是手机号
 * @param regex 手机号的校验规则
 * */
fun CharSequence?.isPhoneNumber(regex: String = "(^(13|14|15|16|17|18|19)[0-9]{9}$)"): Boolean {
    //11位以上的不管
    if (this == null || isEmpty()) {
        return false
    }
    // The length must be exactly 11 before the regex runs, so a custom regex that accepts other
    // lengths still returns false.
    return if (this.length != 11) {
        false
    } else {
        Regex(regex).matches(this)
    }

}

fun CharSequence?.isValidPhone(): Boolean = isPhoneNumber()

/**
 * An SMS code is 4 digits.
 */
fun CharSequence?.isValidCode(): Boolean = isDigitsWithLength()

/**
 * True only for a non-null string with at least one character; the JvmName overload below gives
 * Java callers a static form.
 */
fun String?.isNotEmpty(): Boolean {
    return this != null && this.length != 0
}

@JvmName("isNotEmptyOf")
fun isNotEmpty(s: String?): Boolean = s.isNotEmpty()

/**
 * 是否是数字
 * */
fun Char.isDigit(): Boolean {
    // Accepts only ASCII '0'..'9'. isDigitsWithLength in this file calls this function.
    return this in '0'..'9'
}


/**
 * 是否是字母
 * */
fun Char.isLetter(): Boolean {
    return this in 'a'..'z' || this in 'A'..'Z'
}

fun md5(string: String?): String {
    if (string == null) {
        return ""
    }
    try {
        val instance = MessageDigest.getInstance("MD5")
        instance.update(string.toByteArray())
        val hexArray = StringBuffer()
        for (byte in instance.digest()) {
            // Bytes are signed, so negatives are shifted into 0..255; -1 becomes 255, giving "ff".
            // Values below 16 get a leading zero, so 10 gives "0a" and the digest is always 32 hex
            // characters.
            var b = byte.toInt()
            if (b < 0) b += 256
            if (b < 16) hexArray.append("0")
            hexArray.append(Integer.toHexString(b))
        }
        return hexArray.toString()
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
    } catch (e: NullPointerException) {
        e.printStackTrace()
    }
    return ""
}

@JvmName("md5Of")
fun String?.md5(): String = md5(this)

/**
 *  将 String 转换为日期
 * @param format 获取字符串的时间格式 默认"yyyy-MM-dd HH:mm:ss"
 * @return 解析失败时返回 null
 */
fun String?.parseDate(format: String = "yyyy-MM-dd HH:mm:ss"): DateTime? {
    if (this == null) {
        return null
    }
    // A new formatter is built on each call. Any parse exception becomes null.
    val dateFormat = SimpleDateFormat(format, Locale.CHINA)
    return try {
        DateTime(dateFormat.parse(this)!!)
    } catch (e: java.lang.Exception) {
        null
    }
}

fun isEmailStrict(email_add: CharSequence?): Boolean {
    if (email_add == null) return false
    val expr =
        "^([a-zA-Z0-9]+[_|\\_|\\.]?)*[a-zA-Z0-9]+@([a-zA-Z0-9]+[_|\\_|\\.]?)*[a-zA-Z0-9]+\\.[a-zA-Z]{2,3}$"
    return Pattern
        .compile(expr)
        .matcher(email_add)
        .matches()
}

/**
 * 身份证号 的长度只能为15、17、18或20位
 * */
fun String?.isValidIdLength(): Boolean {
    if (this == null) {
        return false
    }
    // Checks only the length; the characters are not validated.
    return this.length == 15 || this.length == 17 || this.length == 18 || this.length == 20
}

/**
 * 判断车牌（普通车牌、新能源车牌）
 * @param plateNo 待判断的车牌
 * @return 是否是合法车牌
 */
fun isLicensePlate(plateNo: CharSequence?): Boolean {
    if (plateNo == null) {
        return false
    }
    val licensePlateRegex =
        Regex("^(([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-Z](([0-9]{5}[DF])|([DF]([A-HJ-NP-Z0-9])[0-9]{4})))|([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-Z][A-HJ-NP-Z0-9]{4}[A-HJ-NP-Z0-9挂学警港澳使领]))$")
    // A match requires the whole input to fit, either as a province character, a letter and five
    // plate characters, or as the longer form with D or F and six characters.
    val match = licensePlateRegex.matchEntire(plateNo)
    return if (match == null) {
        false
    } else {
        match != null
    }
}

/**
 * 是否为 "NO"
 * */
fun String?.isNo(): Boolean {
    // The comparison is exact and case-sensitive, and null gives false; isYes below works the same
    // way.
    return this =="NO"
}

/**
 * 是否为 "YES"
 * */
fun String?.isYes(): Boolean {
    return this =="YES"
}

/**
 * 是否为空白字符串，null 时返回 false
 */
fun String?.isBlank(): Boolean {
    // Unlike isNullOrBlank, null returns false here; "" and " \t" both return true.
    return if (this == null) false else this.replaceBlank() == ""
}


/**
 * description 只能是数字和字母，且须同时含有数字和字母，长度6到20位
 */
fun String?.isValidPassword(): Boolean {
    // The lookaheads reject all-digit and all-letter inputs, so "abc123" passes and "abcdef" or
    // "123456" fail.
    return this?.matches("^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{6,20}\$".toRegex()) ?: false
}

/**
 * 邮箱格式校验
 * */
fun String?.isEmail(): Boolean {
    if (this == null) return false
    // The domain must have at least one dot-separated part after the first label.
    val emailPattern = "^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$"
    val pattern = Pattern.compile(emailPattern)
    val matcher = pattern.matcher(this)
    return matcher.matches()
}

/**
 * 是否只包含位数为[length]的数字
 * @receiver CharSequence?
 * @param length Int
 * @return Boolean
 */
fun CharSequence?.isDigitsWithLength(length: Int = 4): Boolean {
    if (this == null) return false
    if (this.length != length) {
        return false
    }
    //数字
    return this.all {
        it.isDigit()
    }
}

/**
 * 文件路径转为 MultipartBody.Part
 * */
fun String.toRequestBody(name: String = "file"): MultipartBody.Part {
    val file = File(this)
    // The file is wrapped as it is and is not checked for existence here; the part uses file.name
    // as its filename.
    val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
    return MultipartBody.Part.createFormData(
        name,
        file.name,
        requestFile
    )
}

/**
 * The value is widened to Any? so these pairs can sit in maps of mixed value types.
 */
fun String.toPair(value: String?): Pair<String, Any?> = this to value

/**
 * 去掉空格、制表符和换行
 */
fun String.replaceBlank(): String = replace(Regex("\\s"), "")

/**
 * 是否有非空白的内容
 */
fun hasText(text: String?): Boolean = !text.isNullOrBlank()
