/*
 * Shows one question and its answer, both read from intent extras, with the answer rendered as
 * Markdown through Markwon. The header colours and the image view's visibility depend on whether a
 * picture URL extra is present. FaqActivity and WordsToKnowActivity both launch it, using the key
 * getters in the companion.
 */
package com.nortanix.android.planned.ui.home.resources

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.ui.binding.FaqContentBinding
import app.ui.extensions.setStatusBarColorRes
import com.nortanix.android.planned.model.dashboard.resources.PictureUrl
import com.nortanix.android.planned.ui.view.HeaderCustomView
import com.spotontracker.R
import io.noties.markwon.Markwon

class FaqContentActivity : AppCompatActivity() {

    private val binding: FaqContentBinding by lazy { FaqContentBinding.inflate(layoutInflater) }

    private var question: String? = ""
    private var answer: String = ""
    private var pictureUrl: PictureUrl? = null
    private var imageLoader: Markwon? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        question = intent.getStringExtra(EXTRA_QUESTION)
        // A missing answer becomes "", so Markwon always gets a non-null string.
        answer = intent.getStringExtra(EXTRA_ANSWER) ?: ""

        pictureUrl = intent.getSerializableExtra(EXTRA_PICTURE_URL) as PictureUrl?

        imageLoader = Markwon.create(this)

        setupHeader()
        populateViews()
    }

    private fun setupHeader() {
        binding.header.setHeaderListener(object : HeaderCustomView.HeaderListener {
            override fun onHeaderClick() = onBackPressed()
        })
    }

    private fun populateViews() {
        // Gray when a picture is present and white otherwise; the header background below uses the
        // same rule.
        setStatusBarColorRes(if (pictureUrl != null) R.color.header_gray else R.color.white)

        binding.question.text = question

        imageLoader?.setMarkdown(binding.answer, answer)

        binding.header.setBackgroundColor(ContextCompat.getColor(this, if (pictureUrl == null) R.color.white else R.color.header_gray))

        binding.header.setIconSize()

        if (pictureUrl != null) {
            binding.image.visibility = View.VISIBLE
        }
    }

    companion object {
        private val EXTRA_QUESTION = "question"
        private val EXTRA_ANSWER = "answer"
        /**
         * Same key text as FaqActivity's picture extra, but declared separately.
         */
        private val EXTRA_PICTURE_URL = "picture_url"

        val questionExtra: String get() = EXTRA_QUESTION
        val answerExtra: String get() = EXTRA_ANSWER
        val pictureUrlExtra: String get() = EXTRA_PICTURE_URL
    }
}
