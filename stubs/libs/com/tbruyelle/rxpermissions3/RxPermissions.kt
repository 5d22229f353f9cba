// Stand-in for RxPermissions (com.tbruyelle.rxpermissions3.RxPermissions): no system dialog is
// shown; the answer is the app's current permission state (ContextCompat.checkSelfPermission, which
// Robolectric's ShadowApplication.grantPermissions sets) and the activity's rationale flag. Each
// Observable emits at once and completes.
package com.tbruyelle.rxpermissions3

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import io.reactivex.rxjava3.core.Observable

class RxPermissions(private val activity: FragmentActivity) {

    /** true only when every permission is granted. */
    fun request(vararg permissions: String): Observable<Boolean> =
        Observable.just(permissions.all { isGranted(it) })

    /** One Permission per requested permission, in order. */
    fun requestEach(vararg permissions: String): Observable<Permission> =
        Observable.fromIterable(permissions.map {
            Permission(it, isGranted(it), ActivityCompat.shouldShowRequestPermissionRationale(activity, it))
        })

    private fun isGranted(permission: String) =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
}
