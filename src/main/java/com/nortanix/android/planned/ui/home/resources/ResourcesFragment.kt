/*
 * Builds the resources tab in two stages. The chat card is added as soon as the view exists; the
 * resource cards and the FAQ list are filled in when the view model publishes the combined
 * resource response. Resource cards are inflated directly into a layout, ordered by their order
 * field, while the FAQ categories and a trailing words-to-know row go through a RecyclerView
 * adapter. Opening a category records it three ways before starting the FAQ screen with the
 * category's name, questions and picture.
 */
package com.nortanix.android.planned.ui.home.resources

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsEvent.ResourcesEvent
import app.analytics.ApptentiveEngager
import app.analytics.ViewFaqCategoryEvent
import app.base.BaseFragment
import app.ui.binding.FragmentBaseHomeResourcesBinding
import app.ui.binding.FragmentHomeResourcesBinding
import app.ui.binding.LayoutResourcesRegularItemBinding
import app.ui.extensions.shareSmsChat
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.model.dashboard.resources.FAQ
import com.nortanix.android.planned.model.dashboard.resources.ListResourcesResponse
import com.nortanix.android.planned.model.dashboard.resources.Resource
import com.nortanix.android.planned.ui.view.PromotionView
import com.spotontracker.R
import com.squareup.picasso.Picasso
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The resources tab: the resource cards, the FAQ categories with the words to know, and the
 * health-educator chat.
 */
class ResourcesFragment : BaseFragment() {

    private val viewModel: ResourcesViewModel by viewModel()
    /**
     * Injected rather than created, and used both for the tab view and for each FAQ category
     * opened.
     */
    private val engager: ApptentiveEngager by inject()
    private lateinit var binding: FragmentBaseHomeResourcesBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentBaseHomeResourcesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setStatusBarWhite()
        addChatCard()
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        // Nested scrolling is off so the list scrolls with its parent instead of on its own.
        binding.recycler.isNestedScrollingEnabled = false
        viewModel.resourcesLiveData.observe(viewLifecycleOwner, { showResources(it) })
        // Loading starts after the observer is attached; each response replaces the resource cards
        // but never the chat card, which lives in a different container.
        viewModel.loadResources()

        AmplitudeTracker.instance.trackEvent(AnalyticsEvent.ViewResources)
        engager.engage(ResourcesEvent.ResourcesViewEvent)
    }

    private fun showResources(lists: ListResourcesResponse) {
        binding.resourcesLayout.removeAllViews()
        // sortedBy is ascending and stable, so resources sharing an order value keep their
        // response order.
        lists.resources.sortedBy { it.order }.forEach { addResourceCard(it) }
        binding.recycler.adapter = ResourcesAdapter(lists.faqs, lists.wordsToKnow)
    }

    private fun addResourceCard(resource: Resource) {
        // Inflating with attach set to true adds the card to resourcesLayout right away.
        val card = FragmentHomeResourcesBinding.inflate(layoutInflater, binding.resourcesLayout, true)
        card.title.text = resource.title
        card.subtitle.text = resource.content
        // Only the 2x picture is used; without it the image view keeps its default content.
        resource.pictureUrl?.url2x?.let { Picasso.get().load(it).into(card.image) }
        card.readMore.setText(R.string.home_resources_read_more)
        // A null or empty link hides the read-more button, so its listener below only runs when
        // there is a link.
        card.readMore.visibility = if (resource.link.isNullOrEmpty()) View.GONE else View.VISIBLE
        card.readMore.setOnClickListener {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(resource.link)))
            } catch (e: ActivityNotFoundException) {
                // No installed app handles this link, so nothing opens.
            }
        }
    }

    private fun addChatCard() {
        val chatCard = PromotionView(requireContext())
        chatCard.setTitle(getString(R.string.missed_method_f1_link_chat_educator))
        chatCard.setSubtitleVisible(false)
        chatCard.setButtonText(getString(R.string.resources_services_lets_go))
        chatCard.setOnActionListener { requireContext().shareSmsChat() }
        binding.content.addView(chatCard)
    }

    private fun openFaq(faq: FAQ) {
        val name = faq.name.orEmpty()
        viewModel.trackFaqCategory(name)
        AmplitudeTracker.instance.trackEvent(AnalyticsEvent.viewFaqCategory(name))
        engager.engage(ViewFaqCategoryEvent)

        startActivity(Intent(requireContext(), FaqActivity::class.java).apply {
            // The raw name goes into the extra, while the tracking above uses it with null turned
            // into empty text.
            putExtra(FaqActivity.getNameExtra(), faq.name)
            putExtra(FaqActivity.getCategoriesExtra(), faq.categories)
            putExtra(FaqActivity.getPictureUrlExtra(), faq.pictureUrl)
        })
    }

    private fun openWordsToKnow(words: ArrayList<*>) {
        startActivity(Intent(requireContext(), WordsToKnowActivity::class.java).apply {
            putExtra("extra_words_to_know", words)
        })
    }

    /**
     * One row per FAQ category, then the words to know.
     */
    private inner class ResourcesAdapter(private val faqs: List<FAQ>, private val words: ArrayList<*>)
        : RecyclerView.Adapter<ResourcesAdapter.ViewHolder>() {

        inner class ViewHolder(val binding: LayoutResourcesRegularItemBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutResourcesRegularItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        /**
         * Positions past the FAQ list all show the words-to-know row; with three categories, rows
         * 0 to 2 are FAQs and row 3 is the words row.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (position < faqs.size) {
                val faq = faqs[position]
                holder.binding.cell.setTextLabel(faq.name.orEmpty())
                holder.binding.cell.setOnClickListener { openFaq(faq) }
            } else {
                holder.binding.cell.setTextLabel(getString(R.string.home_resources_words_to_know))
                holder.binding.cell.setOnClickListener { openWordsToKnow(words) }
            }
        }

        /**
         * One more than the category count, so the words row exists even when there are no FAQs.
         */
        override fun getItemCount(): Int = faqs.size + 1
    }
}
