/*
 * Drives the app's permission requesters inside a Robolectric FragmentActivity and checks what
 * each caller is told. The first test collects boolean answers before and after the shadow
 * application grants the camera-storage group. It then checks that a detailed request with its
 * rationale flag set shows no dialog. The second test checks that a location request with no
 * rationale gives no answer and shows an AlertDialog instead, whose positive button starts the
 * app-details settings screen. Each test builds its own activity, and the server is set up once
 * for the class.
 */
package app.permission

import android.Manifest
import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import cn.shuxiangmendi.user.R
import com.tbruyelle.rxpermissions3.Permission
import host.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import permission.request.PermissionRequest

/** Runtime permissions: granted and denied answers, and the way to the settings page. */
@RunWith(RobolectricTestRunner::class)
class PermissionRequesterTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    /**
     * Builds a fresh activity through setup, which creates, starts and resumes it; the app theme
     * is set on the built activity, so dialogs later created on it use that theme.
     */
    private fun activity(): FragmentActivity =
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get().apply { setTheme(R.style.AppTheme) }

    @Test
    fun grantedAndDeniedAnswers() {
        val activity = activity()
        val answers = mutableListOf<Boolean>()
        // Nothing is granted yet, so this first answer is false; the order of the three calls
        // gives the expected list of false, true, true.
        PermissionRequester(activity).requestCameraStorage { answers += it }
        // Grants every permission of the camera-storage group at once through the shadow
        // application, so both requester classes then answer true.
        shadowOf(RuntimeEnvironment.getApplication() as Application).grantPermissions(*Permissions.PermissionGroups.cameraStorage)
        PermissionRequester(activity).requestCameraStorage { answers += it }
        // PermissionRequest from the other package gives the same answer as PermissionRequester
        // for the same group.
        PermissionRequest(activity).requestCameraStorage { answers += it }
        assertEquals(listOf(false, true, true), answers)

        // denied, but the user may still be asked: the caller gets the answer
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true)
        // READ_CONTACTS is not granted, so the single detailed result must report granted as
        // false.
        val detailed = mutableListOf<Permission>()
        PermissionRequester(activity).requestPermissionsDetailed(Manifest.permission.READ_CONTACTS).subscribeDetailed { detailed += it }
        assertEquals(false, detailed.single().granted)
        // No dialog at all: the settings dialog belongs to the case in the next test, where no
        // rationale may be shown.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun deniedForGoodLeadsToTheSettingsPage() {
        val activity = activity()
        val detailed = mutableListOf<Permission>()
        // Location is neither granted nor flagged for rationale, so the request counts as denied
        // for good: the callback is not called and a dialog is shown instead.
        PermissionRequester(activity).requestLocationDetailed { detailed += it }
        assertEquals(emptyList<Permission>(), detailed)

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs anything the click queued before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        // The data URI carries the package name, the form the app-details settings action takes.
        assertEquals("package:cn.shuxiangmendi.user", intent.data.toString())
    }
}
