/*
 * Event value carrying an Int id, an optional WxInfo and an optional openId; toString prints the
 * same form a generated data-class toString would.
 */
package app.share

import com.zm.share.model.WxInfo

data class LoginEvent(
    val id: Int,
    val info: WxInfo?,
    val openId: String?
){
    override fun toString(): String {
        return "LoginEvent(id=$id, info=$info, openId=$openId)"
    }

    companion object{
        /**
         * Three Int constants; nothing in this class checks id against them.
         */
        const val TYPE_1 = 1
        const val TYPE_2 = 2
        const val TYPE_3 = 3
    }
}
