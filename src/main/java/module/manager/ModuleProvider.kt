/*
 * A contract for a class that exposes its module of type M.
 */
package module.manager

/**
 * 服务提供者，提供某组件服务的类需要实现该接口
 */
interface ModuleProvider<M : BaseModule> {
    fun getModule(): M
}
