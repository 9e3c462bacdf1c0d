/*
 * Lists words read from an intent extra and opens each word's definition in FaqContentActivity
 * when tapped. The word is passed as the question and the definition as the answer, with no
 * picture extra, so that screen uses its white header. Each tap is also tracked as an FAQ view
 * under the fixed category "Words to Know" with an empty subcategory. The header always uses white
 * for the status bar.
 */
package com.nortanix.android.planned.ui.home.resources

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ActivityWordsToKnowBinding
import app.ui.binding.LayoutResourcesRegularItemBinding
import app.ui.extensions.setStatusBarColorRes
import app.base.BaseActivity
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.model.dashboard.resources.WordsToKnow
import com.nortanix.android.planned.ui.view.HeaderCustomView
import com.spotontracker.R

class WordsToKnowActivity : BaseActivity<ActivityWordsToKnowBinding>() {

    override val binding: ActivityWordsToKnowBinding by lazy { ActivityWordsToKnowBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupHeader()
        setupList()
    }

    private fun setupHeader() {
        setStatusBarColorRes(R.color.white)

        binding.header.setIconSize()
        binding.header.setHeaderListener(object : HeaderCustomView.HeaderListener {
            override fun onHeaderClick() = onBackPressed()
        })
    }

    private fun setupList() {
        // If the extra is missing or null, the block below is skipped and no adapter or layout
        // manager is set.
        val wordsList = intent.getSerializableExtra("extra_words_to_know") as ArrayList<WordsToKnow>?

        wordsList?.let {
            binding.recycler.layoutManager = LinearLayoutManager(this)
            binding.recycler.adapter = WordsAdapter(it) { item ->
                val intent = Intent(this, FaqContentActivity::class.java).apply {
                    putExtra(FaqContentActivity.questionExtra, item.word)
                    putExtra(FaqContentActivity.answerExtra, item.definition)
                }
                startActivity(intent)

                AmplitudeTracker.instance
                        .trackEvent(
                                AnalyticsEvent
                                        .viewFaq("Words to Know"
                                                ,""
                                                ,item.word ?: ""))
            }
            // Disabling nested scrolling lets the list scroll together with an enclosing scrolling
            // parent instead of on its own.
            binding.recycler.setNestedScrollingEnabled(false);
        }
    }

    private class WordsAdapter(private val words: ArrayList<WordsToKnow>, private val onWordClick: (item: WordsToKnow) -> Unit)
        : RecyclerView.Adapter<WordsAdapter.ViewHolder>() {

        /**
         * Inner, so the click handler can reach the adapter's words and onWordClick.
         */
        inner class ViewHolder(val binding: LayoutResourcesRegularItemBinding)
            : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

            init {
                itemView.setOnClickListener(this)
            }

            /**
             * adapterPosition is read at tap time, so the word is taken from the row's current
             * position.
             */
            override fun onClick(v: View?) = onWordClick(words[adapterPosition])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutResourcesRegularItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // When a word is null the label is not set for that row.
            words[position].word?.let {
                holder.binding.cell.setTextLabel(it)
            }
        }

        override fun getItemCount(): Int = words.size
    }

}
