/*
 * Shows a screen of FAQ categories passed in through the launching intent, with a header that
 * changes look depending on whether a picture URL was supplied. onCreate reads the extras, sets
 * hasPictureUrl, and only then builds the header and the list, because both read that flag. Taps
 * on a question come back from FaqAdapter through the listener made here; they open
 * FaqContentActivity with the question's text, answer and picture, and record the view in two
 * analytics paths. A tech support card is appended only for the general FAQ page.
 */
package com.nortanix.android.planned.ui.home.resources

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.ApptentiveEngager
import app.analytics.BackFromFaqEvent
import app.ui.binding.FaqActivityBinding
import app.ui.extensions.setStatusBarColorRes
import app.share.SupportEmail
import app.base.BaseActivity
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.model.dashboard.resources.FAQ
import com.nortanix.android.planned.model.dashboard.resources.PictureUrl
import com.nortanix.android.planned.ui.view.HeaderCustomView
import com.nortanix.android.planned.ui.view.PromotionView
import com.spotontracker.R
import com.squareup.picasso.Picasso
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Callers must put the extras under the keys exposed by the companion getters; any extra that is
 * missing leaves its field null.
 */
class FaqActivity : BaseActivity<FaqActivityBinding>() {

    override val binding: FaqActivityBinding by lazy { FaqActivityBinding.inflate(layoutInflater) }
    private val analytics: ApptentiveEngager by inject()
    private var adapter: FaqAdapter? = null
    private var name: String? = null
    private var categories: ArrayList<FAQ.Category>? = null
    private var pictureUrl: PictureUrl? = null
    private var hasPictureUrl: Boolean = false
    private val viewModel by viewModel<ResourceItemViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        with(intent) {
            name = getStringExtra(EXTRA_NAME)
            // Unchecked cast: a missing extra gives null, and the adapter then reports zero rows.
            this@FaqActivity.categories = getSerializableExtra(EXTRA_CATEGORIES) as ArrayList<FAQ.Category>?
            pictureUrl = getSerializableExtra(EXTRA_PICTURE_URL) as PictureUrl?
        }

        // Computed before setupHeader and setupList, which both branch on it for colours, the
        // header image and the adapter's row layout.
        hasPictureUrl = pictureUrl != null

        setupHeader()
        setupList(categories)

        // The general FAQ page also offers a tech support card
        if (name?.lowercase() == "Spot On FAQs".lowercase()) {
            addTechSupportCard()
        }
    }

    /**
     * The analytics event is sent before super, so it fires while the activity is still open;
     * header taps also reach here through onBackPressed.
     */
    override fun onBackPressed() {
        analytics.engage(BackFromFaqEvent)

        super.onBackPressed()

    }

    private fun setupHeader() {
        // The status bar and the header background share the same choice: header_gray with a
        // picture, white without.
        setStatusBarColorRes(if (hasPictureUrl) R.color.header_gray else R.color.white)

        name?.let { binding.header?.setText(it) }

        binding.header.setBackgroundColor(ContextCompat.getColor(this, if (hasPictureUrl) R.color.header_gray else R.color.white))

        binding.header.setIconSize()

        if (hasPictureUrl) {
            // The image view is made visible even when url2x is null, in which case nothing is
            // loaded into it.
            pictureUrl?.url2x?.let { Picasso.get().load(it).into(binding.headerImage) }
            binding.headerImage.visibility = View.VISIBLE
        }

        binding.header.setHeaderListener(object : HeaderCustomView.HeaderListener {
            override fun onHeaderClick() = onBackPressed()

        })
    }

    private fun setupList(list: ArrayList<FAQ.Category>?) {
        binding.recycler.layoutManager = LinearLayoutManager(this)
        // The " FAQs" suffix is stripped to give the adapter's title, which becomes
        // mainCategoryName in analytics; for example "Billing FAQs" becomes "Billing". plainLayout
        // is true only when there is no picture URL.
        adapter = FaqAdapter(name?.replace(" FAQs", ""), this, list, createQuestionListener(), !hasPictureUrl)
        binding.recycler.adapter = adapter
    }

    private fun createQuestionListener(): FaqAdapter.Listener {
        return object : FaqAdapter.Listener {
            /**
             * mainCategoryName is the stripped page title and subCategoryName is the tapped
             * category's name; either is "" when null.
             */
            override fun onQuestionSelected(context: Context, question: FAQ.Category.Question?, subCategoryName: String, mainCategoryName: String) {
                openQuestion(context, question)

                viewModel.trackFaq(question)

                AmplitudeTracker.instance
                        .trackEvent(
                                AnalyticsEvent
                                        .viewFaq(
                                                mainCategoryName
                                                , subCategoryName
                                                , question?.question ?: ""))
            }
        }
    }

    /**
     * The subtitle text is empty even though the subtitle is made visible.
     */
    private fun addTechSupportCard() {
        addContactCard(getString(R.string.resources_services_contact_tech_support_title),
                getString(R.string.empty),
                getString(R.string.resources_services_lets_go),
                true,
                R.drawable.tech_support) { SupportEmail.sendSupportEmail(this) }
    }

    /**
     * Each call appends another PromotionView to techSupportContainer; nothing removes earlier
     * cards.
     */
    private fun addContactCard(title: String, subtitle: String, buttonText: String, subtitleEnabled: Boolean, imageRes: Int, listener: () -> Unit) {
        val contactCustomView = PromotionView(this)
        contactCustomView.setSubtitleVisible(subtitleEnabled)
        contactCustomView.setButtonText(buttonText)
        contactCustomView.setTitle(title)
        contactCustomView.setSubtitle(subtitle)
        contactCustomView.setImage(imageRes)
        contactCustomView.setOnActionListener(listener)
        binding.techSupportContainer.addView(contactCustomView)
    }

    private fun openQuestion(context: Context, question: FAQ.Category.Question?) {
        // Any of these extras may be null; FaqContentActivity turns a missing answer into "".
        val intent = Intent(context, FaqContentActivity::class.java).apply {
            putExtra(FaqContentActivity.questionExtra, question?.question)
            putExtra(FaqContentActivity.answerExtra, question?.answer)
            putExtra(FaqContentActivity.pictureUrlExtra, question?.pictureUrl)
        }

        startActivity(intent)
    }

    companion object {
        private val EXTRA_NAME = "faq_name"
        private val EXTRA_CATEGORIES = "categories_list"
        private val EXTRA_PICTURE_URL = "picture_url"

        fun getNameExtra(): String = EXTRA_NAME
        fun getCategoriesExtra(): String = EXTRA_CATEGORIES
        fun getPictureUrlExtra(): String = EXTRA_PICTURE_URL
    }

}
