/*
 * Wraps RxPermissions so a FragmentActivity can ask for runtime permissions and get the results
 * through Kotlin callbacks. A request method builds an Observable and stores it in one of two
 * fields. A matching observe method then subscribes to it, so the request must come first;
 * observing while the field is still null does nothing. The group helpers run both steps in one
 * call, using the arrays in PermissionGroups. On the detailed path, a denial without a rationale
 * can open a dialog instead, and its positive button launches this app's system settings page.
 */
package permission.request

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity

import cn.shuxiangmendi.user.R

import com.tbruyelle.rxpermissions3.Permission
import com.tbruyelle.rxpermissions3.RxPermissions
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer

import permission.request.Permissions.PermissionGroups

@Suppress("unused")
class PermissionRequest(private val activity: FragmentActivity) {

    /**
     * Set by requestPermissions and read by observeGranted; each new request replaces it, so only
     * the latest one is observed.
     */
    private var grantedObservable: Observable<Boolean>? = null
    /**
     * Plays the same role for requestDetailedPermissions and observeDetailed; it is separate from
     * grantedObservable, so one kind of request never feeds the other observer.
     */
    private var detailedObservable: Observable<Permission>? = null

    /**
     * 跳转到系统应用权限管理页面
     */
    private fun openAppSettings() {
        val intent = Intent()
        // The new-task flag lets the settings screen start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        when {
            // The two conditions cover every SDK level, so one branch always fills the intent.
            // From level 9 up, this action with a package URI built from this app's package name
            // selects its details page.
            Build.VERSION.SDK_INT >= 9 -> {
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.fromParts("package", activity.packageName, null)
            }
            // At level 8 and below, the settings component is named directly and the package name
            // travels as an extra.
            Build.VERSION.SDK_INT <= 8 -> {
                intent.action = Intent.ACTION_VIEW
                intent.setClassName("com.android.settings",
                        "com.android.setting.InstalledAppDetails")
                intent.putExtra("com.android.settings.ApplicationPkgName", activity.packageName)
            }
        }
        activity.startActivity(intent)
    }

    /**
     * Both buttons dismiss the dialog, but only the positive one opens the settings page first.
     */
    private fun showSettingDialog() {
        AlertDialog.Builder(activity).setTitle(R.string.view_tip_title)
                .setMessage(R.string.view_setting_permission_msg)
                .setPositiveButton(R.string.view_to_setting, DialogInterface.OnClickListener { dialog, _ ->
                    openAppSettings()
                    dialog.dismiss()
                }).setNegativeButton(R.string.view_cancel, SettingDialogClickListener).create().show()
    }

    /**
     * Holds no state, so this single object is shared as the negative-button listener by every
     * dialog.
     */
    private object SettingDialogClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * 发送权限请求, [Boolean] 参数类型
     */
    fun requestPermissions(vararg permissions: String): PermissionRequest {
        // RxPermissions.request emits one Boolean for the whole set, which is true only when every
        // listed permission is granted. Returning this lets observeGranted be chained.
        grantedObservable = RxPermissions(activity).request(*permissions)
        return this
    }

    /**
     * 发送权限请求, [Permission] 参数类型
     */
    fun requestDetailedPermissions(vararg permissions: String): PermissionRequest {
        // requestEach emits one Permission per name, so the block passed to observeDetailed may
        // run several times for one request.
        detailedObservable = RxPermissions(activity).requestEach(*permissions)
        return this
    }

    /**
     * [PermissionGroups.calendarPermissions]
     */
    fun requestCalendar(block: (Boolean) -> Unit) = requestPermissions(
            *PermissionGroups.calendarPermissions).observeGranted {
        block.invoke(it)
    }

    /**
     * The Detailed helpers keep observeDetailed's default openSettings = true. A result with
     * neither granted nor shouldShowRequestPermissionRationale set shows the settings dialog, and
     * block is not called. Like the Boolean helpers, these return Unit, not the request.
     */
    fun requestCalendarDetailed(block: (Permission) -> Unit) = requestDetailedPermissions(
            *PermissionGroups.calendarPermissions).observeDetailed {
        block.invoke(it)
    }

    /**
     * [PermissionGroups.cameraPermissions]
     */
    fun requestCameraStorage(block: (Boolean) -> Unit) = requestPermissions(
            *PermissionGroups.cameraPermissions).observeGranted {
        // cameraPermissions also contains both storage permissions, so block gets true only when
        // the camera and storage are all granted.
        block.invoke(it)
    }

    fun requestCameraStorageDetailed(block: (Permission) -> Unit) = requestDetailedPermissions(
            *PermissionGroups.cameraPermissions).observeDetailed {
        block.invoke(it)
    }

    /**
     * [PermissionGroups.contactsPermissions]
     */
    fun requestContacts(block: (Boolean) -> Unit) = requestPermissions(
            *PermissionGroups.contactsPermissions).observeGranted {
        // contactsPermissions includes GET_ACCOUNTS, which must be granted too for block to get
        // true.
        block.invoke(it)
    }

    fun requestContactsDetailed(block: (Permission) -> Unit) = requestDetailedPermissions(
            *PermissionGroups.contactsPermissions).observeDetailed {
        block.invoke(it)
    }

    /**
     * [PermissionGroups.locationPermissions]
     */
    fun requestLocation(block: (Boolean) -> Unit) = requestPermissions(
            *PermissionGroups.locationPermissions).observeGranted {
        block.invoke(it)
    }

    fun requestLocationDetailed(block: (Permission) -> Unit) = requestDetailedPermissions(
            *PermissionGroups.locationPermissions).observeDetailed {
        block.invoke(it)
    }

    /**
     * [PermissionGroups.audioPermissions]
     */
    fun requestAudio(block: (Boolean) -> Unit) = requestPermissions(
            *PermissionGroups.audioPermissions).observeGranted {
        // audioPermissions also lists the storage permissions, so a storage denial alone makes
        // block receive false.
        block.invoke(it)
    }

    fun requestAudioDetailed(block: (Permission) -> Unit) = requestDetailedPermissions(
            *PermissionGroups.audioPermissions).observeDetailed {
        block.invoke(it)
    }

    /**
     * [PermissionGroups.phonePermissions]
     */
    fun requestPhone(block: (Boolean) -> Unit) = requestPermissions(
            *PermissionGroups.phonePermissions).observeGranted {
        block.invoke(it)
    }

    fun requestPhoneDetailed(block: (Permission) -> Unit) = requestDetailedPermissions(
            *PermissionGroups.phonePermissions).observeDetailed {
        block.invoke(it)
    }

    /**
     * [PermissionGroups.bodySensorsPermissions]
     */
    fun requestBodySensors(block: (Boolean) -> Unit) = requestPermissions(
            *PermissionGroups.bodySensorsPermissions).observeGranted {
        block.invoke(it)
    }

    fun requestBodySensorsDetailed(block: (Permission) -> Unit) = requestDetailedPermissions(
            *PermissionGroups.bodySensorsPermissions).observeDetailed {
        block.invoke(it)
    }

    /**
     * [PermissionGroups.smsPermissions]
     */
    fun requestSms(block: (Boolean) -> Unit) = requestPermissions(
            *PermissionGroups.smsPermissions).observeGranted {
        block.invoke(it)
    }

    fun requestSmsDetailed(block: (Permission) -> Unit) = requestDetailedPermissions(
            *PermissionGroups.smsPermissions).observeDetailed {
        block.invoke(it)

    }

    /**
     * [PermissionGroups.storagePermissions]
     */
    fun requestStorage(block: (Boolean) -> Unit) = requestPermissions(
            *PermissionGroups.storagePermissions).observeGranted {
        block.invoke(it)
    }

    fun requestStorageDetailed(block: (Permission) -> Unit) = requestDetailedPermissions(
            *PermissionGroups.storagePermissions).observeDetailed {
        block.invoke(it)
    }

    /**
     * 处理权限请求结果
     */
    fun observeGranted(block: (Boolean) -> Unit) {
        // The safe call skips subscribing when no requestPermissions call came first.
        grantedObservable?.subscribe(GrantedResultSubscriber(block))
    }

    /**
     * When [openSettings] is set and a permission is denied without a rationale to show,
     * a dialog leading to the app settings is shown instead of calling [block].
     */
    fun observeDetailed(openSettings: Boolean = true, block: (Permission) -> Unit) {
        detailedObservable?.subscribe(object : Consumer<Permission> {
            // This flag lives in each subscription, so one requestEach shows the dialog at most
            // once. Example: requestStorageDetailed with both permissions denied and no rationale
            // shows the dialog for the first result, drops the second, and block runs for neither.
            private var settingDialogShown = false

            override fun accept(result: Permission) {
                // Example: openSettings true with granted and shouldShowRequestPermissionRationale
                // both false gives the dialog. Setting either flag, or passing openSettings false,
                // calls block instead.
                if (!openSettings || result.granted || result.shouldShowRequestPermissionRationale) {
                    block.invoke(result)
                } else if (!settingDialogShown) {
                    // The flag is set before the dialog is shown, so any later qualifying result
                    // in this subscription is ignored.
                    settingDialogShown = true
                    showSettingDialog()
                }
            }
        })
    }

    /**
     * Adapts the Kotlin lambda to RxJava's Consumer and forwards each Boolean unchanged.
     */
    private class GrantedResultSubscriber(private val block: (Boolean) -> Unit) :
            Consumer<Boolean> {

        override fun accept(granted: Boolean) {
            block.invoke(granted)
        }
    }
}
