package fonts.keyboard.fontboard.stylish

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * RobolectricTestRunner that also loads the app's own classes under kotlin.* (kotlin.reflect.o_2,
 * kotlin.text.RadixCheck ...) in the sandbox: Robolectric leaves the whole kotlin. package to the parent
 * class loader, where those classes would see another copy of the Android classes.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod?): InstrumentationConfiguration {
        val builder = InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
        builder.packagesToNotAcquire.remove("kotlin.")
        return builder.build()
    }
}
