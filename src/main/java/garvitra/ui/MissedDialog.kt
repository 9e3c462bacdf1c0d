/*
 * Presents GarviTraViewModel's question sequence as a ViewPager of cards. It turns the view
 * model's navigation targets into page moves, outside screens or closing. The flow starts from the
 * date and CTA type in the fragment arguments, set by newInstance. Answers and link taps go back
 * to the view model, and its targets arrive through stateLiveData. Each new question list replaces
 * the adapter and returns to the first card. The host learns the outcome through Listener:
 * onConfirmed after the calendar target, onDismissed on a plain dismiss.
 */
package garvitra.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.PagerAdapter
import app.spot.FadePageTransformer
import app.ui.binding.DialogMissedBinding
import app.ui.binding.MissedPagerAdapterBinding
import app.ui.extensions.setEmojiText
import app.ui.extensions.shareSmsChat
import com.nortanix.android.planned.model.dao.GarviTra
import com.nortanix.android.planned.model.dao.GarviTraAnswer
import com.nortanix.android.planned.model.dao.GarviTraLink
import com.nortanix.android.planned.ui.home.CalendarTabSelector
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Date

/**
 * The missed-method guidance: GarviTraViewModel's question cards for one date and CTA type, one
 * page each, moved on by the answers.
 */
class MissedDialog : DialogFragment() {

    interface Listener {
        fun onConfirmed()
        fun onDismissed()
    }

    private val viewModel: GarviTraViewModel by viewModel()
    /**
     * A plain field set by setListener; it is not saved, so after recreation it stays null until
     * the host sets it again.
     */
    private var listener: Listener? = null
    private lateinit var binding: DialogMissedBinding

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogMissedBinding.inflate(inflater, container, false)
        binding.viewPager.disableSwipe = true
        binding.viewPager.setPageTransformer(false, FadePageTransformer())
        binding.viewPager.setScrollerAnimation(PAGE_CHANGE_DURATION)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // orEmpty turns a null question list into an empty pager instead of failing.
        viewModel.getQuestionsSequence().observe(viewLifecycleOwner) { showQuestions(it.orEmpty()) }
        viewModel.stateLiveData.observe(viewLifecycleOwner) { onNavigation(it) }
        // Starts the flow only on first creation. After recreation, the view model outlives the
        // view and keeps its flow, and the observers above receive its latest values again.
        if (savedInstanceState == null) {
            val arguments = requireArguments()
            viewModel.startMissedFlowPublic(
                Date(arguments.getLong(ARG_DATE)),
                CtaMissedType.fromValue(arguments.getString(ARG_CTA).orEmpty())
            )
        }
    }

    private fun showQuestions(questions: List<GarviTra>) {
        // A fresh adapter drops the previous pages, so every new list starts from its first card.
        binding.viewPager.adapter = QuestionsAdapter(questions)
        binding.viewPager.currentItem = 0
    }

    private fun onNavigation(target: GarviTraViewModel.NavigationTarget) {
        when (target) {
            // Moves one page forward; at the last card ViewPager clamps the index, so the page
            // stays put.
            GarviTraViewModel.NavigationTarget.NEXT_CARD ->
                binding.viewPager.currentItem = binding.viewPager.currentItem + 1
            // Switches to the calendar tab only when the host activity implements
            // CalendarTabSelector, then reports confirmation and closes.
            GarviTraViewModel.NavigationTarget.GO_TO_CALENDAR -> {
                (activity as? CalendarTabSelector)?.selectCalendarTab()
                listener?.onConfirmed()
                // dismissAllowingStateLoss lets the dialog close even when the target arrives
                // after the host has saved its state.
                dismissAllowingStateLoss()
            }
            // The dialog stays open beneath the chat and booking screens, so the user returns to
            // the same card.
            GarviTraViewModel.NavigationTarget.GO_TO_CHAT_WITH_HEALTH_EDUCATOR -> requireContext().shareSmsChat()
            GarviTraViewModel.NavigationTarget.GO_BOOK_AN_APPOINTMENT ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link_book_an_appointment))))
            GarviTraViewModel.NavigationTarget.DISMISS_DIALOG -> {
                listener?.onDismissed()
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * One card per question: the emoji, title and body, up to two answers and two links.
     */
    private inner class QuestionsAdapter(private val questions: List<GarviTra>) : PagerAdapter() {

        override fun getCount(): Int = questions.size

        /**
         * instantiateItem returns the card's root view, so each page's key object is the view
         * itself.
         */
        override fun isViewFromObject(view: View, item: Any): Boolean = view == item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val card = MissedPagerAdapterBinding.inflate(layoutInflater, container, false)
            val question = questions[position]
            card.emoji.setEmojiText(question.emoji.orEmpty())
            card.title.setText(question.question.description)
            // A question without info hides the info text rather than leaving it empty.
            question.info?.let { card.info.setText(it.description) } ?: run { card.info.visibility = View.GONE }
            bindAnswer(card.button1, question.answer1)
            bindAnswer(card.button2, question.answer2)
            bindLink(card.underline, question.link)
            bindLink(card.underline2, question.link2)
            container.addView(card.root)
            return card.root
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }

        private fun bindAnswer(button: android.widget.Button, answer: GarviTraAnswer?) {
            // A missing answer hides its button; every card is freshly inflated, so a hidden
            // button never carries over to another question.
            if (answer == null) {
                button.visibility = View.GONE
                return
            }
            button.setText(answer.description)
            // The tap hands this answer to the view model, whose next navigation target reaches
            // onNavigation.
            button.setOnClickListener { viewModel.submitAnswer(answer) }
        }

        private fun bindLink(link: com.nortanix.android.planned.ui.view.TextUnderlineCustomView, garviTraLink: GarviTraLink?) {
            if (garviTraLink == null) {
                link.visibility = View.GONE
                return
            }
            link.setText(garviTraLink.description)
            // The tap hands the link's action to the view model; any resulting screen comes
            // through onNavigation.
            link.setOnClickListener { viewModel.handleCtaAction(garviTraLink.action) }
        }
    }

    companion object {
        private const val ARG_DATE = "arg_date"
        private const val ARG_CTA = "arg_cta"
        private const val PAGE_CHANGE_DURATION = 400

        /**
         * Stores the date as epoch milliseconds and the CTA as its string value, the forms
         * onViewCreated reads back.
         */
        fun newInstance(date: Date, cta: CtaMissedType): MissedDialog = MissedDialog().apply {
            arguments = Bundle().apply {
                putLong(ARG_DATE, date.time)
                putString(ARG_CTA, cta.value)
            }
        }
    }
}
