/*
 * Sets its content view from the binding each subclass supplies, and swaps fragments into a
 * container with slide animations. pushFragment and popFragment differ only in which animation
 * pair they pass.
 */
package app.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.ui.extensions.replaceFragmentWithAnimation
import com.spotontracker.R

abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    fun pushFragment(containerId: Int, fragment: BaseFragment) {
        replaceFragmentWithAnimation(
            containerId,
            fragment,
            R.anim.slide_left_to_right,
            R.anim.slide_left_to_right_out
        )
    }

    fun popFragment(containerId: Int, fragment: BaseFragment) {
        replaceFragmentWithAnimation(
            containerId,
            fragment,
            R.anim.slide_right_to_left,
            R.anim.slide_right_to_left_out
        )
    }

    /**
     * Read in onCreate, so it must be usable by the time onCreate runs.
     */
    abstract val binding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }
}
