// Stand-in for RxPermissions' Permission (com.tbruyelle.rxpermissions3): one permission's answer.
package com.tbruyelle.rxpermissions3

class Permission(
    @JvmField val name: String,
    @JvmField val granted: Boolean,
    @JvmField val shouldShowRequestPermissionRationale: Boolean
) {
    override fun toString() = "Permission($name, granted=$granted, rationale=$shouldShowRequestPermissionRationale)"
}
