/*
 * Opens the home screen on its resources tab and walks from the tab's rows into the FAQ,
 * question-and-answer and words screens, each built from the intent the previous screen recorded.
 * resourcesTab starts the server and Picasso, builds HomeActivity, clicks the resources item in
 * the bottom navigation and waits until the tab's list has rows. The counts and texts asserted
 * come from the lists StubServer serves. StubServer is started once for the whole class, and
 * stopKoin clears the Koin context after each test.
 */
package com.nortanix.android.planned.ui.home.resources

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.resources.ResourcesRepository
import com.nortanix.android.planned.assertReadingOrder
import com.nortanix.android.planned.idleUntil
import com.nortanix.android.planned.row
import com.nortanix.android.planned.shownTexts
import com.nortanix.android.planned.startServerAndPicasso
import com.nortanix.android.planned.ui.home.HomeActivity
import com.nortanix.android.planned.ui.view.PromotionView
import com.spotontracker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.time.Duration

/** The resources tab of the home screen, started by the real app, against the stand-in server's lists. */
@RunWith(RobolectricTestRunner::class)
class ResourcesTabTest {

    private val context = RuntimeEnvironment.getApplication()

    @After
    fun stopApp() {
        stopKoin()
    }

    /** The home screen with its resources tab selected from the bottom navigation, its lists loaded. */
    private fun resourcesTab(): AppCompatActivity {
        startServerAndPicasso()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.requireViewById<View>(R.id.nav_resources).performClick()
        idleUntil(Duration.ZERO) { (home.findViewById<RecyclerView>(R.id.fragment_base_resources_recycler)?.adapter?.itemCount ?: 0) > 0 }
        return home
    }

    @Test
    fun tabListsCategoriesAndWordsThenCategoryOpensQuestionAndAnswer() {
        val host = resourcesTab()
        val tab = host.requireViewById<RecyclerView>(R.id.fragment_base_resources_recycler)

        // Two FAQ categories from the server, then the words-to-know row.
        assertEquals(3, tab.adapter!!.itemCount)
        // The first resource card's title, text and link, then the rows one after another, each its own height.
        val card = host.requireViewById<android.view.ViewGroup>(R.id.fragment_base_resources_layout).getChildAt(0)
        // The three rows are spread into the order check after the card's title, text and link.
        assertReadingOrder(card.requireViewById(R.id.fragment_home_resources_text_title), card.requireViewById(R.id.fragment_home_resources_text_subtitle),
            card.requireViewById(R.id.fragment_home_resources_read_more), *(0 until 3).map { tab.getChildAt(it) }.toTypedArray())
        // No app here opens the card's link: Read more then opens nothing, and the tab goes on.
        shadowOf(context).checkActivities(true)
        card.requireViewById<View>(R.id.fragment_home_resources_read_more).performClick()
        // Switched off again so later clicks are only recorded, with no resolution check.
        shadowOf(context).checkActivities(false)
        tab.row(0).requireViewById<View>(R.id.layout_resources_adapter_cell).performClick()
        // nextStartedActivity takes intents off a queue, so each call returns the next one
        // started.
        val faqIntent = shadowOf(host).nextStartedActivity
        assertEquals(FaqActivity::class.java.name, faqIntent.component!!.className)
        assertEquals("Birth control", faqIntent.getStringExtra(FaqActivity.getNameExtra()))

        val faq = Robolectric.buildActivity(FaqActivity::class.java, faqIntent).setup().get()
        val questions = faq.requireViewById<RecyclerView>(R.id.activity_resources_faq_recycler)
        assertEquals(2, questions.adapter!!.itemCount)
        assertReadingOrder(faq.requireViewById(R.id.activity_faq_header), questions.getChildAt(0), questions.getChildAt(1))
        // A row shown again for another category shows that category's questions alone.
        val adapter = questions.adapter!!
        // A holder made for row 1's view type and bound to row 0, then to row 1, must show exactly
        // what row 1 shows; any view left over from row 0 would change its text.
        val recycled = adapter.createViewHolder(questions, adapter.getItemViewType(1))
        adapter.bindViewHolder(recycled, 0)
        adapter.bindViewHolder(recycled, 1)
        assertEquals(shownTexts(questions.row(1)), shownTexts(recycled.itemView))
        val firstCategory = questions.row(0) as android.view.ViewGroup
        // The child at index 1 of the first category's row holds the cell clicked, the first
        // question.
        firstCategory.getChildAt(1).requireViewById<View>(R.id.layout_resources_adapter_cell).performClick()
        val answerIntent = shadowOf(faq).nextStartedActivity
        assertEquals(FaqContentActivity::class.java.name, answerIntent.component!!.className)
        assertEquals("What if I forget a pill?", answerIntent.getStringExtra(FaqContentActivity.questionExtra))

        val answer = Robolectric.buildActivity(FaqContentActivity::class.java, answerIntent).setup().get()
        assertEquals("What if I forget a pill?", answer.requireViewById<android.widget.TextView>(R.id.activity_faq_content_question).text.toString())
        assertTrue(answer.requireViewById<android.widget.TextView>(R.id.activity_faq_content_answer).text.startsWith("Take it as soon as you remember"))
        assertReadingOrder(answer.requireViewById(R.id.activity_faq_content_question), answer.requireViewById(R.id.activity_faq_content_answer))

        // The stored copy now answers the next load, so the server is not needed again.
        assertEquals("Birth control", GlobalContext.get().get<ResourcesRepository>().getCachedResources().blockingGet().faqs.first().name)
    }

    @Test
    fun wordsToKnowRowOpensTheWordsAndAWordOpensItsDefinition() {
        val host = resourcesTab()
        val tab = host.requireViewById<RecyclerView>(R.id.fragment_base_resources_recycler)

        // The last adapter position holds the words-to-know row.
        tab.row(tab.adapter!!.itemCount - 1).requireViewById<View>(R.id.layout_resources_adapter_cell).performClick()
        val wordsIntent = shadowOf(host).nextStartedActivity
        assertEquals(WordsToKnowActivity::class.java.name, wordsIntent.component!!.className)

        val words = Robolectric.buildActivity(WordsToKnowActivity::class.java, wordsIntent).setup().get()
        // The words adapter reads the clicked position from the laid-out list.
        val wordList = words.requireViewById<RecyclerView>(R.id.activity_words_to_know_recycler)
        // An exact 1080 × 1920 measure and layout makes the RecyclerView place its rows; without
        // it childCount is 0 and the holder lookup gives null.
        wordList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        wordList.layout(0, 0, 1080, 1920)
        // Each word its own row, all four on the screen.
        assertEquals(4, wordList.childCount)
        wordList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val wordIntent = shadowOf(words).nextStartedActivity
        assertEquals(FaqContentActivity::class.java.name, wordIntent.component!!.className)
        // Words are listed alphabetically, so the first row is "Fertile window".
        assertEquals("Fertile window", wordIntent.getStringExtra(FaqContentActivity.questionExtra))
    }

    @Test
    fun generalFaqTechSupportCardStartsTheMailAppAndChatCardTheSmsApp() {
        // An empty categories list gives a FAQ screen whose only content checked here is the
        // tech-support card.
        val faq = Robolectric.buildActivity(FaqActivity::class.java, Intent(context, FaqActivity::class.java)
            .putExtra(FaqActivity.getNameExtra(), "Spot On FAQs")
            .putExtra(FaqActivity.getCategoriesExtra(), ArrayList<Any>())).setup().get()
        val card = faq.requireViewById<android.view.ViewGroup>(R.id.activity_faq_tech_support_container).getChildAt(0) as PromotionView
        card.requireViewById<View>(R.id.custom_view_resources_content_button).performClick()
        // The mail intent arrives wrapped in a chooser, carried in EXTRA_INTENT.
        val chooser = shadowOf(faq).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The mailto address must start with the support address from resources.
        assertTrue(mail.data.toString().startsWith("mailto:" + context.getString(R.string.resources_services_contact_tech_support_email)))

        // resourcesTab is called after the FAQ screen, so its server and Picasso start here too.
        val host = resourcesTab()
        val content = host.requireViewById<android.view.ViewGroup>(R.id.fragment_base_resources_container_content)
        // single() requires exactly one PromotionView in the tab's content.
        val chat = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<PromotionView>().single()
        chat.requireViewById<View>(R.id.custom_view_resources_content_button).performClick()
        val sms = shadowOf(host).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The chat card's button must lead to exactly this sms address.
        assertEquals("sms:555000", sms.data.toString())
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubServer.start()
        }
    }
}
