/*
 * Fetches the latest version info from a server endpoint and compares it with the installed
 * version name. Both public methods go through requestVersion, which passes success and data to a
 * callback. checkUpdate opens UpdateActivity when the server version is newer and not suppressed
 * by the stored update_again value; otherwise it can toast that the app is current.
 * checkHasNewVersion only reports whether the server version is newer.
 */
package app.ui.update

import android.app.Activity
import android.content.Intent
import app.api.ApiRepository
import app.helper.getVersionName
import app.helper.scheduleSingle
import app.helper.showToastText
import app.helper.ZMResponseConverter
import app.network.response.ErrorHandler
import app.network.response.ZMSingleTransformer
import app.storage.KvStore
import app.ui.update.model.VersionInfo
import com.pelvitec.yihecangtao.activity.common.update.UpdateActivity
import io.reactivex.rxjava3.core.Observable

class UpdateManager {

    companion object {
        @JvmField
        val shared:UpdateManager = UpdateManager()
    }


    private fun requestVersion(callback:(success:Boolean,data:VersionInfo?) -> Unit) {
        ApiRepository.get("rest/app/version", mapOf("type" to 1))
                .scheduleSingle()
                .compose(ZMSingleTransformer({ Observable.just(object : ZMResponseConverter<VersionInfo>(it) {}.invoke(it)) }, ErrorHandler()))
                .scheduleSingle()
                .subscribe { callback(it.success, it.data) }

    }

    /**
     * Dot-separated parts are compared as numbers, reading only leading digits, and missing or
     * non-numeric parts count as 0. For example, "1.10" against "1.9" compares 10 with 9 and is
     * positive, and "1.2" equals "1.2.0".
     */
    private fun compareVersion(a:String, b:String):Int {
        val pa = a.split(".")
        val pb = b.split(".")
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val x = pa.getOrNull(i)?.takeWhile { it.isDigit() }?.toLongOrNull() ?: 0L
            val y = pb.getOrNull(i)?.takeWhile { it.isDigit() }?.toLongOrNull() ?: 0L
            if (x != y) return x.compareTo(y)
        }
        return 0
    }

    fun checkUpdate(context:Activity, ignoreSetting:Boolean = false, showLatestToast:Boolean = false, block:() -> Unit = {}) {
        val version = context.getVersionName()
        val updateAgain = KvStore.getDefault().getText("update_again")
        requestVersion{ success, data ->
            block()
            if (data != null) {
                val vName = data.version ?: ""
                // Newer means the server name is numerically greater, part by part, than the installed
                // name; a null server version becomes empty and never counts as newer.
                if (compareVersion(vName, version) > 0) {
                    // The update is shown when the caller ignores the setting, nothing is stored,
                    // the stored value differs from this version, or status is 1.
                    if (ignoreSetting || updateAgain.isEmpty() || updateAgain != data.version || data.status == 1) {
                        val intent = Intent(context, UpdateActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        intent.putExtra("data", data)
                        intent.putExtra("ignoreSetting", ignoreSetting)
                        context.startActivity(intent)
                    }
                    return@requestVersion
                }
            }

            if (showLatestToast) {
                context.showToastText("当前版本已是最新版")
            }

        }
    }

    fun checkHasNewVersion(context:Activity,block:(hasNew:Boolean) -> Unit) {
        val version = context.getVersionName()
        // Whether the request succeeded is not consulted; only whether data is present and newer.
        requestVersion{ success, data ->
            block(data != null && compareVersion(data.version ?: "", version) > 0)
        }
    }

}
