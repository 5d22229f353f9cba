/*
 * Reads the display name and number from the first row a contact URI returns, strips numbers down
 * to digits, and opens the phone contact picker for a result.
 */
package app.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import androidx.appcompat.app.AppCompatActivity
import java.util.regex.Pattern

/**
 * 去除号码中的 +86 前缀及所有非数字字符
 */
fun normalizePhoneNumber(origin: String?): String {
    // A null input returns "" early. For "+86 138-0000", the +86, the space and the dash are
    // removed, giving "1380000".
    return Pattern.compile("(\\+86)|[^0-9]").matcher(origin ?: return "").replaceAll("")
}

/**
 * 查询通讯录中的联系人名称与电话号码
 * @return 返回包含查询结果的数组[nameResult, phoneResult]
 */
fun queryContactNameAndPhone(
    context: Context?,
    uri: Uri?
): Array<String>? {
    context ?: return null
    uri ?: return null
    val resultList = Array(2) { "" }
    // A null cursor and an empty result both return null, and the finally block closes the cursor
    // on every path.
    val cursor = context.contentResolver.query(uri, null, null, null, null)
    try {
        if (cursor?.moveToFirst() == true) {
            //名字
            cursor.run {
                val name = getString(getColumnIndex("display_name"))
                resultList[0] = name ?: ""
                val columnIndex = getColumnIndex("data1")
                val phone = getString(columnIndex)
                resultList[1] = phone ?: ""
            }
        } else {
            return null
        }
    } finally {
        cursor?.close()
    }
    return resultList
}

/**
 * 拉起系统通讯录
 */
fun AppCompatActivity.startContactIntent(requestCode: Int) {
    Intent(
        Intent.ACTION_PICK,
        ContactsContract.CommonDataKinds.Phone.CONTENT_URI
    ).apply {
        // Intent(this) makes a copy of the pick intent built above.
        startActivityForResult(Intent(this), requestCode)
    }
}
