/*
 * Application base class that installs MultiDex when the base context is attached and records
 * itself in CONTEXT. Only in the main process does it set up image loading, MMKV storage and the
 * refresh-layout colors, then call the subclass's initModules. Other processes of the app skip
 * that setup.
 */
package app.core2

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.util.Log
import cn.shuxiangmendi.user.R
import androidx.multidex.MultiDex
import com.tencent.mmkv.MMKV
import com.velviren.core.utils.tri.refresh.ZMSmartRefreshLayout
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

abstract class BaseApplication : Application() {
    companion object {
        /**
         * Delegates.notNull makes reading CONTEXT before onCreate assigns it throw
         * IllegalStateException.
         */
        private var contextDelegate: ReadWriteProperty<Any?, BaseApplication> = Delegates.notNull()
        var CONTEXT by contextDelegate
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    abstract fun initModules()

    fun getVersionName(): String {
        return packageManager.getPackageInfo(packageName, 0).versionName

    }

    open fun isMainProcess(): Boolean {
        val pid = android.os.Process.myPid()
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The main process is the one whose name equals the package name. If this pid is not
        // listed, the method returns false.
        for (process in am.runningAppProcesses) {
            if (process.pid == pid) {
                return applicationInfo.packageName == process.processName
            }
        }
        return false
    }

    override fun onCreate() {
        super.onCreate()
        CONTEXT = this
        if (isMainProcess()) {
            // Passing false stores enabled = false in ImageLoaderConfig.
            ImageLoaderConfig.init(this, false)
            val path = MMKV.initialize(this)
            Log.d("Page", "MMKV path = $path")
            ZMSmartRefreshLayout.configureDefaults(
                R.color.color_f2f2f2,
                R.color.color_666666
            )
            // Called last, so modules can rely on MMKV and the image loader already being set up.
            initModules()
        }
    }
}
