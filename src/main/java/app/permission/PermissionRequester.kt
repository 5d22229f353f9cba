/*
 * Wraps RxPermissions so an activity can ask for Android runtime permissions and get the answer
 * through a callback. A request takes two steps: requestPermissions or requestPermissionsDetailed
 * stores an observable in a field and returns this, then subscribeResult or subscribeDetailed
 * subscribes to that stored observable. Each requestX method only picks a group array from
 * Permissions.PermissionGroups and runs both steps. The detailed path can also show a dialog that
 * sends the user to this app's system settings page when a permission was denied with no rationale
 * offered.
 */
package app.permission

import android.content.Intent
import android.net.Uri
import android.provider.Settings

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity

import cn.shuxiangmendi.user.R

import com.tbruyelle.rxpermissions3.Permission
import com.tbruyelle.rxpermissions3.RxPermissions

import io.reactivex.rxjava3.core.Observable

@Suppress("unused")
class PermissionRequester(private val activity: FragmentActivity) {

    /**
     * Set by requestPermissions; stays null until then, and each new request replaces it.
     */
    private var resultObservable: Observable<Boolean>? = null
    /**
     * Set by requestPermissionsDetailed and read only by subscribeDetailed.
     */
    private var detailedObservable: Observable<Permission>? = null

    fun requestPermissions(vararg permissions: String): PermissionRequester {
        // request emits a single Boolean that is true only if every listed permission is granted;
        // a new RxPermissions is built on each call.
        this.resultObservable = RxPermissions(activity).request(*permissions)
        return this
    }

    fun requestPermissionsDetailed(vararg permissions: String): PermissionRequester {
        // requestEach emits one Permission per name, so the detailed block may run several times
        // for one request.
        this.detailedObservable = RxPermissions(activity).requestEach(*permissions)
        return this
    }

    fun requestCalendar(block: (Boolean) -> Unit) {
        requestPermissions(*Permissions.PermissionGroups.calendar).subscribeResult(block)
    }

    fun requestCalendarDetailed(block: (Permission) -> Unit) {
        requestPermissionsDetailed(*Permissions.PermissionGroups.calendar).subscribeDetailed(block = block)
    }

    fun requestCameraStorage(block: (Boolean) -> Unit) {
        requestPermissions(*Permissions.PermissionGroups.cameraStorage).subscribeResult(block)
    }

    fun requestCameraStorageDetailed(block: (Permission) -> Unit) {
        requestPermissionsDetailed(*Permissions.PermissionGroups.cameraStorage).subscribeDetailed(block = block)
    }

    fun requestContacts(block: (Boolean) -> Unit) {
        requestPermissions(*Permissions.PermissionGroups.contacts).subscribeResult(block)
    }

    fun requestContactsDetailed(block: (Permission) -> Unit) {
        requestPermissionsDetailed(*Permissions.PermissionGroups.contacts).subscribeDetailed(block = block)
    }

    fun requestLocation(block: (Boolean) -> Unit) {
        requestPermissions(*Permissions.PermissionGroups.location).subscribeResult(block)
    }

    fun requestLocationDetailed(block: (Permission) -> Unit) {
        requestPermissionsDetailed(*Permissions.PermissionGroups.location).subscribeDetailed(block = block)
    }

    fun requestAudioStorage(block: (Boolean) -> Unit) {
        requestPermissions(*Permissions.PermissionGroups.audioStorage).subscribeResult(block)
    }

    fun requestAudioStorageDetailed(block: (Permission) -> Unit) {
        requestPermissionsDetailed(*Permissions.PermissionGroups.audioStorage).subscribeDetailed(block = block)
    }

    fun requestPhone(block: (Boolean) -> Unit) {
        requestPermissions(*Permissions.PermissionGroups.phone).subscribeResult(block)
    }

    fun requestPhoneDetailed(block: (Permission) -> Unit) {
        requestPermissionsDetailed(*Permissions.PermissionGroups.phone).subscribeDetailed(block = block)
    }

    fun requestSensors(block: (Boolean) -> Unit) {
        requestPermissions(*Permissions.PermissionGroups.sensors).subscribeResult(block)
    }

    fun requestSensorsDetailed(block: (Permission) -> Unit) {
        requestPermissionsDetailed(*Permissions.PermissionGroups.sensors).subscribeDetailed(block = block)
    }

    fun requestSms(block: (Boolean) -> Unit) {
        requestPermissions(*Permissions.PermissionGroups.sms).subscribeResult(block)
    }

    fun requestSmsDetailed(block: (Permission) -> Unit) {
        requestPermissionsDetailed(*Permissions.PermissionGroups.sms).subscribeDetailed(block = block)
    }

    fun requestStorage(block: (Boolean) -> Unit) {
        requestPermissions(*Permissions.PermissionGroups.storage).subscribeResult(block)
    }

    fun requestStorageDetailed(block: (Permission) -> Unit) {
        requestPermissionsDetailed(*Permissions.PermissionGroups.storage).subscribeDetailed(block = block)
    }

    fun subscribeResult(block: (Boolean) -> Unit) {
        // Does nothing if requestPermissions was never called first; the returned Disposable is
        // not kept.
        this.resultObservable?.subscribe { block(it) }
    }

    /**
     * With showSettings false, every Permission, granted or not, is passed straight to block.
     */
    fun subscribeDetailed(showSettings: Boolean = true, block: (Permission) -> Unit) {
        // Local to this one subscription, so the settings dialog appears at most once however many
        // permissions hit the denied case; e.g. storage with both permanently denied gives one
        // dialog and no block call, while one granted and one denied gives one block call and one
        // dialog.
        var settingsShown = false
        detailedObservable?.subscribe { permission ->
            // Denied without rationale: the user has to grant it in the system settings
            if (showSettings && (!permission.granted && !permission.shouldShowRequestPermissionRationale)) {
                if (!settingsShown) {
                    settingsShown = true
                    showSettingsPrompt()
                }
            } else {
                block(permission)
            }
        }
    }

    private fun showSettingsPrompt() {
        // Builds the prompt from app string resources; the positive button opens settings and then
        // dismisses, the negative one only dismisses through SettingsClickListener.
        AlertDialog.Builder(activity)
                .setTitle(R.string.view_tip_title)
                .setMessage(R.string.view_setting_permission_msg)
                .setPositiveButton(R.string.view_to_setting) { dialogInterface, _ ->
                    openAppSettings()
                    dialogInterface.dismiss()
                }
                .setNegativeButton(R.string.view_cancel, SettingsClickListener)
                .create()
                .show()
    }

    private fun openAppSettings() {
        activity.apply {
            val intent = Intent()
            // The NEW_TASK flag starts the settings screen in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // A package-scheme URI naming this app's own package makes the settings screen open
            // this app's details page.
            intent.data = Uri.fromParts(
                    "package",
                    packageName,
                    null
            )
            startActivity(intent)
        }
    }
}
