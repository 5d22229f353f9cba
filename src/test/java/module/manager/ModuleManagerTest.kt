/*
 * Checks that ModuleManager wires a dependency in either install order. CartModule registers a
 * CartService; HomeModule declares CartService in bindServices and stores it when
 * onServiceAvailable delivers it. If cart is installed first, home is injected and loaded as it is
 * installed. If home comes first, it stays unloaded and out of modules until cart arrives. Each
 * test builds its own ModuleManager, so no registry state carries from one to the other.
 */
package module.manager

import host.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The module registry: install, declare what a module needs, inject it whichever comes first. */
@RunWith(RobolectricTestRunner::class)
class ModuleManagerTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    interface CartService : ModuleService { fun count(): Int }

    class CartModule : BaseModule(1, "cart") {
        /**
         * Kept in a field, so assertSame can check that home receives this very instance.
         */
        val service = object : CartService { override fun count() = 3 }
        override fun bindServices() {}
        override fun registerServices() = registerService(CartService::class.java, service)
        override fun onModuleLoaded() {}
        override fun onServiceAvailable(service: ModuleService) {}
    }

    class HomeModule : BaseModule(2, "home") {
        var cart: CartService? = null
        /**
         * Home's only dependency; until a CartService is registered, home is held back.
         */
        override fun bindServices() = addDependency(CartService::class.java)
        override fun registerServices() {}
        override fun onModuleLoaded() {}
        override fun onServiceAvailable(service: ModuleService) {
            if (service is CartService) cart = service
        }
    }

    @Test
    fun dependencyInstalledFirstIsInjectedAtOnce() {
        val manager = ModuleManager()
        val cart = CartModule().also { manager.installModule(it) }
        val home = HomeModule().also { manager.installModule(it) }
        assertSame(cart.service, home.cart)
        assertTrue(home.loaded)
        // When nothing waits, modules keeps the install order.
        assertEquals(listOf(cart, home), manager.modules)
        assertEquals(3, manager.getService<CartService>(CartService::class.java)!!.count())
    }

    @Test
    fun moduleWaitsForALateDependency() {
        val manager = ModuleManager()
        val home = HomeModule().also { manager.installModule(it) }
        assertFalse(home.loaded)
        // A module with an unmet dependency is not listed in modules.
        assertTrue(manager.modules.isEmpty())

        val cart = CartModule().also { manager.installModule(it) }
        assertSame(cart.service, home.cart)
        assertTrue(home.loaded)
        // Compared as sets, because this test does not fix the order after a late dependency.
        assertEquals(setOf(cart, home), manager.modules.toSet())
    }
}
