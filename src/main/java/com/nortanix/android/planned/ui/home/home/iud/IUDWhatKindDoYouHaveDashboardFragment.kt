/*
 * First step of the IUD choice: offers the copper and hormonal kinds and either saves a copper
 * pick or hands a hormonal pick to the brand screen. It creates the activity-shared IudViewModel,
 * passing the intent's ARG_DATE as a Koin parameter, and also copies that date into the model so a
 * later save has one. Taps go to onKindSelected; COPPER_SUCCESS shows Done, which saves and
 * finishes the activity, and HORMONAL_SUCCESS navigates on.
 */
package com.nortanix.android.planned.ui.home.home.iud

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseBindingFragment
import app.ui.binding.FragmentIudDashboardBinding
import com.nortanix.android.planned.ui.view.CellOptionAdapter
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class IUDWhatKindDoYouHaveDashboardFragment : BaseBindingFragment<FragmentIudDashboardBinding, IudViewModel.State, IudViewModel>() {

    private val iudViewModel by sharedViewModel<IudViewModel>(parameters = KindArgDateProvider())
    private var adapter: CellOptionAdapter? = null

    override val viewModel: IudViewModel
        get() = iudViewModel

    override fun createBinding(inflater: LayoutInflater,
                               parent: FrameLayout,
                               attach: Boolean): FragmentIudDashboardBinding {

        return FragmentIudDashboardBinding.inflate(inflater, parent, attach)
    }

    override fun initialize(savedInstanceState: Bundle?) {

        setupBlankActionBar(true)

        binding.title.text = getString(R.string.onboarding_which_kind_of_iud_do_you_have)
        binding.actionButton.visibility = View.GONE

        requireActivity().intent.extras?.let {
            // The key check is needed because getLong returns 0 for a missing key; without the
            // date, saveSelection later writes nothing. setImplantDate also resets the state to
            // NO_STATE.
            if (it.containsKey("ARG_DATE")) {
                val date = it.getLong("ARG_DATE")
                iudViewModel.setImplantDate(date)
            }
        }

        setupRecyclerView()
        // The two kinds are built in place, so kinds and SUCCESS are set before this call returns.
        iudViewModel.loadKinds()
    }

    override fun setupViews() {
        iudViewModel.kinds.observe(viewLifecycleOwner, Observer { data ->
            adapter?.setItems(data)
        })
    }

    override fun onStateChanged(state: IudViewModel.State) {

        when (state) {
            IudViewModel.State.LOADING -> binding.progress.visibility = View.VISIBLE
            IudViewModel.State.SUCCESS -> binding.progress.visibility = View.GONE
            IudViewModel.State.ERROR -> binding.progress.visibility = View.GONE

            IudViewModel.State.COPPER_SUCCESS -> {
                showDoneButton()
            }
            IudViewModel.State.HORMONAL_SUCCESS -> {
                // The model keeps a null length here, and the brand screen supplies the name and
                // length.
                navigator.navigateToWhatBrandIsYour(this)
            }
            else -> {}
        }
    }

    private fun setupRecyclerView() {

        context?.let {
            // Setup recycle view
            binding.recycler.layoutManager = LinearLayoutManager(context)
            adapter = CellOptionAdapter(createItemClickListener())
            binding.recycler.adapter = adapter
        }
    }

    private fun createItemClickListener(): (position: Int) -> Unit {
        return object : (Int) -> Unit {
            override fun invoke(position: Int) {
                // Position 0 is copper, which carries length 12, and 1 is hormonal, following the
                // order in loadKinds.
                iudViewModel.onKindSelected(position)
            }
        }
    }

    /**
     * Show done button.
     */
    private fun showDoneButton() {
        binding.actionButton.text = getString(R.string.done)
        binding.actionButton.visibility = View.VISIBLE
        binding.actionButton.setOnClickListener {

            iudViewModel.saveSelection()

            activity?.let {
                navigator.finish(it)
            }
        }
    }

    inner class KindArgDateProvider : (() -> ParametersHolder) {
        override fun invoke(): ParametersHolder {
            // Null only when the intent has no extras; with extras but no ARG_DATE this is 0.
            val date = requireActivity().intent.extras?.getLong("ARG_DATE")
            return parametersOf(date)
        }
    }
}
