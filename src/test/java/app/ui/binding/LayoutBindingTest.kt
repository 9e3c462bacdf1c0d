/*
 * Finds every binding class by listing the compiled class files in the build's binding package. It
 * calls each class's static inflate method through reflection, using a themed activity inflater
 * and a FrameLayout parent. A binding fails the test when inflate throws or returns null.
 */
package app.ui.binding

import android.app.Application
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

/** Every built view binding finds all of its views in the layout that it inflates. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutBindingTest {

    @Test
    fun everyBindingInflatesItsLayout() {
        // An activity's inflater, as layouts that host a fragment (FragmentContainerView) need one
        val context = Robolectric.buildActivity(FragmentActivity::class.java).create().get()
        // The app theme, so that theme attributes used by the layouts resolve.
        context.setTheme(com.spotontracker.R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        // A path relative to the working directory, pointing at the compiled main classes.
        val bindings = java.io.File("target/classes/app/ui/binding").list()!!
            .filter { it.endsWith("Binding.class") }
            .map { Class.forName("app.ui.binding." + it.removeSuffix(".class")) }
        var inflated = 0
        for (binding in bindings) {
            // The three-argument inflate also takes an attach-to-parent flag. Bindings whose
            // layout has a merge root offer only a two-argument form, which is the fallback.
            // Classes with neither form are skipped.
            val inflate = binding.methods.firstOrNull {
                it.name == "inflate" && it.parameterTypes.size == 3
            } ?: binding.methods.firstOrNull { it.name == "inflate" && it.parameterTypes.size == 2 }
                ?: continue
            val parent = FrameLayout(context)
            val args: Array<Any?> = if (inflate.parameterTypes.size == 3) arrayOf(inflater, parent, false)
            else arrayOf(inflater, parent)
            // inflate is static, so the receiver is null; the binding's name labels any failure.
            assertTrue(binding.simpleName, inflate.invoke(null, *args) != null)
            inflated++
        }
        // Keeps the test from passing when no binding was found to inflate.
        assertTrue(inflated > 0)
    }
}
