/*
 * Coordinates module installation and the hand-off of services between modules.
 * resolveDependencies injects services that already-added modules provide and records the
 * requesting module under pendingServices for each missing class. When a module finishes loading,
 * addModule injects each of its services into the modules waiting on it, rechecks whether they are
 * loaded, and drops that pending entry before appending the module. Lookups scan modules in list
 * order and return the first match.
 */
package module.manager

import android.util.Log
import java.util.concurrent.ConcurrentHashMap

open class ModuleManager {

    companion object {
        const val TAG = "ModuleManager"
    }

    val modules = arrayListOf<BaseModule>()

    private val pendingServices = ConcurrentHashMap<Class<*>, ArrayList<BaseModule>>()

    fun installModule(module: BaseModule) {
        Log.d(TAG, "安装模块 name = ${module.name}, id = ${module.id}")
        module.install(this)
    }

    fun addModule(module: BaseModule) {
        // A module is added at most once, so its services are never handed to waiting modules
        // twice.
        if (modules.contains(module)) {
            return
        }

        for (service in module.serviceMap) {
            if (pendingServices.containsKey(service.key)) {
                val depModules = pendingServices[service.key]
                depModules?.forEach {
                    Log.d(TAG, "依赖服务 ${service.key} 的模块有 ${it.name}")
                }
                if (depModules != null && depModules.isNotEmpty()) {
                    // checkLoaded can recurse into addModule before the current module is
                    // appended: if A provides S awaited by B, and B provides T awaited by C, then
                    // adding A leaves modules ordered C, B, A.
                    for (m in depModules) {
                        Log.d(TAG, "依赖服务 ${service.key} 通知模块 ${m.name} 已安装完毕 ${service.value.service}")
                        m.onServiceInjected(service.value.service)
                        // A module that waited only on this service is complete now.
                        if (!m.loaded) m.checkLoaded()
                    }
                    // The entry is removed after notification, so a later provider of the same
                    // class finds no one waiting.
                    pendingServices.remove(service.key)
                } else {
                    pendingServices.remove(service.key)
                }
            }
        }

        modules.add(module)
        Log.d(TAG, "安装模块完毕 name = ${module.name}, id = ${module.id} 模块数 = ${modules.size}")
    }

    /**
     * When two modules register the same class, the one earlier in modules is returned.
     */
    private fun findLoadedService(service: Class<*>): ModuleService? {
        for (m in modules) {
            if (m.serviceMap.containsKey(service)) {
                return m.serviceMap[service]?.service
            }
        }
        return null
    }

    fun <T : ModuleService> getService(service: Class<*>): T? {
        for (m in modules) {
            if (m.serviceMap.containsKey(service)) {
                val depService = m.serviceMap[service]?.service
                return depService as? T
            }
        }
        return null
    }

    fun resolveDependencies(dependency: Collection<Class<*>>, module: BaseModule) {

        Log.d(TAG, "模块依赖服务收集开始 name = ${module.name}, id = ${module.id}")
        val existedServices = arrayListOf<ModuleService>()

        for (di in dependency) {
            Log.d(TAG, "模块依赖服务收集-> Service = ${di.canonicalName}")
            val type = findLoadedService(di)
            Log.d(TAG, "模块依赖服务收集 查找是否已存在-> Service = ${di.canonicalName} exists = ${type != null}")
            if (type != null) {
                existedServices.add(type)
            } else {
                Log.d(TAG, "模块依赖服务收集 未找到所依赖服务 ${di.canonicalName}，添加到等待列表")
                // The waiting list is created on first request, so several modules can wait on one
                // class.
                if (!pendingServices.containsKey(di)) {
                    pendingServices[di] = arrayListOf()
                }
                pendingServices[di]?.add(module)
            }
        }

        // Injection waits until the scan ends because onServiceInjected removes entries from the
        // same dependency list being iterated above.
        for (es in existedServices) {
            module.onServiceInjected(es)
        }

        Log.d(TAG, "模块依赖服务收集结束 name = ${module.name}, id = ${module.id}")
    }
}
