package module.manager

/**
 * 定义一个标记接口，实现该接口的类才能作为组件化服务
 */
interface ModuleService
