/*
 * Lists the hormonal IUD brands and saves the chosen one, sharing one IudViewModel with the kind
 * screen through Koin's activity-scoped sharedViewModel. Start-up builds the list and its adapter,
 * resets the shared state and asks the model to load brands; the brands LiveData then feeds the
 * adapter. A tap passes the row index to onBrandSelected, whose HORMONAL_SUCCESS state reveals a
 * Done button that saves the whole selection and closes the activity.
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

class IUDWhatBrandIsYourDashboardFragment : BaseBindingFragment<FragmentIudDashboardBinding, IudViewModel.State, IudViewModel>() {

    private val iudViewModel by sharedViewModel<IudViewModel>()
    private var adapter: CellOptionAdapter? = null

    override val viewModel: IudViewModel
        get() = iudViewModel

    override fun createBinding(inflater: LayoutInflater,
                               parent: FrameLayout,
                               attach: Boolean): FragmentIudDashboardBinding {

        return FragmentIudDashboardBinding.inflate(inflater, parent, attach)
    }

    override fun initialize(savedInstanceState: Bundle?) {

        setupBlankActionBar(false)

        binding.title.text = getString(R.string.onboarding_what_type_of_hormonal_iud_is_it)
        binding.actionButton.visibility = View.GONE

        setupRecyclerView()

        // The shared model may still hold the HORMONAL_SUCCESS emitted by choosing the hormonal
        // kind; NO_STATE, which onStateChanged ignores, keeps that from reading as a brand choice.
        iudViewModel.clearState()
        iudViewModel.loadBrands()
    }

    override fun setupViews() {

        // The adapter stays null if the fragment had no context during setup, and then incoming
        // brands are dropped.
        iudViewModel.brands.observe(viewLifecycleOwner, Observer { data ->
            adapter?.setItems(data)
        })
    }

    override fun onStateChanged(state: IudViewModel.State) {
        when (state) {
            IudViewModel.State.LOADING -> binding.progress.visibility = View.VISIBLE
            IudViewModel.State.SUCCESS -> binding.progress.visibility = View.GONE
            IudViewModel.State.ERROR -> binding.progress.visibility = View.GONE

            IudViewModel.State.HORMONAL_SUCCESS -> {
                showDoneButton()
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
                // The position indexes the model's brand list, which holds only hormonal entries.
                iudViewModel.onBrandSelected(position)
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

            // Nothing is written unless the kind screen set an implant date; the activity closes
            // either way.
            iudViewModel.saveSelection()

            activity?.let {
                navigator.finish(it)
            }
        }
    }
}
