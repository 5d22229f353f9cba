/*
 * A base class for a module that declares the services it needs, receives them from a
 * ModuleManager, and registers services of its own. install runs a fixed order: reset state, let
 * bindServices fill the dependency list, have the manager resolve or queue each dependency, run
 * registerServices and onModuleLoaded, then call checkLoaded. Each injected service removes one
 * matching dependency entry. Once the list is empty outside resolution, the module hands itself to
 * the manager and becomes loaded.
 */
package module.manager

import android.util.Log
import app.core2.ImageLoaderConfig
import java.util.concurrent.ConcurrentHashMap

abstract class BaseModule(val id: Int, val name: String) {

    lateinit var moduleManager: ModuleManager

    inner class ServiceHolder(val service: ModuleService) {}

    /**
     * 是否加载完毕
     */
    var loaded = false
        private set

    /**
     * 服务注册表
     */
    val serviceMap = ConcurrentHashMap<Class<*>, ServiceHolder>()

    /**
     * 依赖表
     */
    private val dependencies = arrayListOf<Class<*>>()

    /**
     * 是否正在收集依赖
     */
    private var registering = false

    fun <T : ModuleService> addDependency(service: Class<T>) {
        // Duplicates, and classes already in this module's own service map, are not added.
        if (!dependencies.contains(service) && !serviceMap.containsKey(service)) {
            dependencies.add(service)
        }
    }

    /**
     * 该函数用来声明想要添加的依赖
     */
    abstract fun bindServices()

    /**
     * 该函数用来注册该模块提供的服务
     */
    abstract fun registerServices()

    /**
     * 安装模块
     */
    fun install(manager: ModuleManager) {
        this.moduleManager = manager
        // Clearing first means a repeated install starts from an empty service map and dependency
        // list.
        this.serviceMap.clear()
        this.dependencies.clear()

        //添加依赖服务
        bindServices()

        // 收集依赖期间不检查是否加载完毕
        registering = true
        // Services that are already present are injected during this call; missing ones leave this
        // module in the manager's pending lists.
        moduleManager.resolveDependencies(dependencies, this)
        registering = false

        //注册该模块提供的服务
        registerServices()
        onModuleLoaded()

        // If every dependency was injected above, the module is added here; otherwise
        // ModuleManager.addModule calls checkLoaded again once a pending service arrives.
        checkLoaded()
    }

    abstract fun onModuleLoaded()

    /**
     * 该回调在模块加载完毕之前回调
     */
    abstract fun onServiceAvailable(service: ModuleService)

    /**
     * 服务提供者请求当前模块注入被依赖的服务
     */
    fun onServiceInjected(
        service: ModuleService
    ) {
        //找到对应位置
        var idx = -1
        // Only the first listed class the service is an instance of is removed, so a service
        // matching two listed interfaces clears one entry per call.
        for (i in 0 until dependencies.size) {
            if (dependencies[i].isInstance(service)) {
                idx = i
                break
            }
        }

        if (idx >= 0) {
            dependencies.removeAt(idx)
        }

        // This callback runs even when no listed dependency matched.
        onServiceAvailable(service)
    }

    fun checkLoaded() {
        if (dependencies.isEmpty() && !registering) {
            moduleManager.addModule(this)
            this.loaded = true
            Log.d(ModuleManager.TAG, "模块 $name 加载完毕....")
        }
    }

    fun <T : ModuleService> registerService(service: Class<T>, impl: T) {
        // The first implementation registered for a class wins, and later registrations of the
        // same class are ignored.
        if (serviceMap.containsKey(service)) {
            return
        }
        Log.d(ModuleManager.TAG, "模块 $name 注册服务 $service")
        serviceMap[service] = ServiceHolder(impl)
    }

    fun <T: ModuleService> getService(service: Class<T>): T? {
        if (serviceMap.containsKey(service)) {
            return serviceMap[service]?.service as T
        }
        // When ImageLoaderConfig.enabled is true, a missing service prints a stack trace and
        // yields null; otherwise the lookup throws.
        if (ImageLoaderConfig.enabled) {
            RuntimeException("${service.canonicalName} 还没有被注册.").printStackTrace()
            return null
        } else {
            throw RuntimeException("${service.canonicalName} 还没有被注册.")
        }
    }
}
