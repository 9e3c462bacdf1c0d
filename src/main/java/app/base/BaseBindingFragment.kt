/*
 * Hosts each subclass layout inside a shared frame that also has an action bar slot, and passes
 * view model states to the subclass. onCreateView inflates the shared frame first, then asks
 * createBinding to attach the subclass layout into fragmentFrame. onActivityCreated then starts
 * observing stateLiveData, calls initialize and finally calls setupViews. The action bar helpers
 * inflate a back-button bar into fragmentActionBar, replacing whatever was there.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import app.navigation.Navigator
import app.ui.binding.BaseFragmentBinding
import com.spotontracker.R
import org.koin.android.ext.android.inject

abstract class BaseBindingFragment<VB : ViewBinding, S : StateViewModel.ViewModelState, M : StateViewModel<S>> :
    BaseFragment() {
    /**
     * Set in onCreateView; an action bar helper called before that throws because this is still
     * uninitialized.
     */
    private lateinit var baseBinding: BaseFragmentBinding
    protected lateinit var binding: VB

    protected abstract val viewModel: M
    protected val navigator: Navigator by inject()

    abstract fun setupViews()
    abstract fun initialize(savedInstanceState: Bundle?)
    abstract fun onStateChanged(state: S)
    abstract fun createBinding(
        inflater: LayoutInflater,
        frame: FrameLayout,
        attachToRoot: Boolean
    ): VB

    private fun invokeOnClick(action: () -> Unit, v: View) {
        action()
    }

    private fun onBackButtonClick(
        fragment: BaseBindingFragment<VB, S, M>,
        finishActivity: Boolean,
        v: View
    ) {
        // Nothing happens once the fragment has no activity. Otherwise finishActivity decides
        // between closing the whole activity and asking the navigator to go back.
        if (fragment.activity != null) {
            if (finishActivity) {
                activity?.finish()
            } else {
                navigator.canNavigateBack(fragment)
            }
        }
    }

    private fun inflateActionBar(@LayoutRes layoutId: Int): View {
        baseBinding.fragmentActionBar.visibility = View.VISIBLE
        // Clearing first makes each call replace the previous bar instead of stacking bars.
        baseBinding.fragmentActionBar.removeAllViews()
        val inflater = LayoutInflater.from(context)
        return inflater.inflate(layoutId, baseBinding.fragmentActionBar, true)
    }

    private fun setupActionBarTitle(title: String, finishActivity: Boolean) {
        val view = inflateActionBar(R.layout.actionbar_back)
        view.findViewById<TextView>(R.id.title)!!.text = title
        view.findViewById<View>(R.id.backButton)!!.setOnClickListener { v: View ->
            onBackButtonClick(this, finishActivity, v)
        }
    }

    protected fun setBaseVisible(visible: Boolean) {
        if (visible) {
            baseBinding.fragmentActionBar.visibility = View.VISIBLE
        } else {
            baseBinding.fragmentActionBar.visibility = View.GONE
        }
    }

    /**
     * Unlike setupActionBarTitle, the back button runs the caller's action rather than the default
     * back handling.
     */
    protected fun setupActionBarResource(titleRes: Int, action: () -> Unit) {
        val view = inflateActionBar(R.layout.actionbar_back)
        view.findViewById<TextView>(R.id.title)!!.text = getString(titleRes)
        view.findViewById<View>(R.id.backButton)!!
            .setOnClickListener { v -> invokeOnClick(action, v) }
    }

    protected fun setupBlankActionBar(finishActivity: Boolean) {
        setupActionBarTitle("", finishActivity)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing with viewLifecycleOwner ends the subscription when the view is destroyed, so
        // states never reach a torn-down binding.
        viewModel.stateLiveData.observe(viewLifecycleOwner, Observer { state -> onStateChanged(state) })
        initialize(savedInstanceState)
        setupViews()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        baseBinding = BaseFragmentBinding.inflate(inflater, container, false)
        binding = createBinding(inflater, baseBinding.fragmentFrame, true)
        return baseBinding.root
    }
}
