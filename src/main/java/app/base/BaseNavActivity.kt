/*
 * Inflates a shared activity layout, then looks up its nav host fragment after the content view is
 * set and hands it to subclasses through onNavHostReady.
 */
package app.base

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.navigation.Navigator
import app.ui.binding.ActivityLayoutBinding
import com.spotontracker.R
import org.koin.android.ext.android.inject

abstract class BaseNavActivity : BaseActivity<ActivityLayoutBinding>() {
    protected lateinit var navHostFragment: NavHostFragment
    protected val navigator: Navigator by inject()

    override val binding by lazy { ActivityLayoutBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val navHostFrame = findViewById<View>(R.id.nav_host_frame)
        // The cast throws unless the layout's nav_host_fragment is a NavHostFragment. It must come
        // after super.onCreate, which sets the content view.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        onNavHostReady(navHostFragment)
    }

    protected abstract fun onNavHostReady(navHostFragment: NavHostFragment)
}
