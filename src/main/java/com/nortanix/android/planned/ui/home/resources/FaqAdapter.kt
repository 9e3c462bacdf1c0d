/*
 * Adapts a list of FAQ categories into RecyclerView rows, one row per category. Each row is a
 * header followed by one child view per question, added during bind instead of by separate view
 * types. getItemViewType hides the header for categories with no name, and plainLayout decides
 * which of two question layouts is inflated. A tap on a question goes to the Listener with the
 * category name and the adapter's title.
 */
package com.nortanix.android.planned.ui.home.resources

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LayoutFaqAdapterCellBinding
import app.ui.binding.LayoutFaqQuestionBinding
import app.ui.binding.LayoutResourcesRegularItemBinding
import com.nortanix.android.planned.model.dashboard.resources.FAQ
import com.spotontracker.R

class FaqAdapter(private val title: String?, private val context: Context, private val categories: ArrayList<FAQ.Category>?, private val listener: Listener, private val plainLayout: Boolean)
    : RecyclerView.Adapter<FaqAdapter.ViewHolder>() {

    class ViewHolder(val binding: LayoutFaqAdapterCellBinding) : RecyclerView.ViewHolder(binding.root)

    interface Listener {
        fun onQuestionSelected(context: Context, question: FAQ.Category.Question?, subCategoryName: String, mainCategoryName: String)
    }

    /**
     * Every row uses the same cell layout whatever the view type; the type only changes how the
     * header is bound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutFaqAdapterCellBinding.inflate(LayoutInflater.from(context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only called when categories is non-null, since getItemCount returns 0 otherwise.
        val category = categories?.get(position)
        when (holder.itemViewType) {
            CATEGORY_VIEW_TYPE -> bindCategoryTitle(category?.name, holder)
            CUSTOM_CATEGORY_VIEW_TYPE -> { holder.binding.header.visibility = View.GONE }
        }

        // Question views are added on every bind. The container is the row itself, with the header
        // first, so everything after the header is cleared and a recycled row keeps no earlier
        // questions.
        holder.binding.container.apply { removeViews(1, childCount - 1) }
        category?.questions?.let {
            if (it.size > 0) {
                for (i in 0 until it.size) {
                    // Captured per iteration, so each click listener refers to its own question.
                    val questionItem: FAQ.Category.Question = it[i]
                    if (!plainLayout) {
                        val questionText = LayoutFaqQuestionBinding.inflate(LayoutInflater.from(context), holder.binding.container, false)

                        questionText.question.text = it[i].question
                        questionText.question.setOnClickListener { onTextQuestionClick(questionItem, category) }
                        holder.binding.container.addView(questionText.root)
                    } else {
                        val questionItemBinding = LayoutResourcesRegularItemBinding.inflate(LayoutInflater.from(context), holder.binding.container, false)

                        // toString turns a null question into the text "null".
                        questionItemBinding.cell.setTextLabel(it[i].question.toString())
                        questionItemBinding.cell.setOnClickListener { onAltQuestionClick(questionItem, category) }
                        holder.binding.container.addView(questionItemBinding.root)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int = categories?.size ?: 0

    private fun onTextQuestionClick(questionItem: FAQ.Category.Question, category: FAQ.Category?) = listener.onQuestionSelected(context, questionItem, category?.name ?: "", title ?: "")
    private fun onAltQuestionClick(questionItem: FAQ.Category.Question, category: FAQ.Category?) = listener.onQuestionSelected(context, questionItem, category?.name ?: "", title ?: "")

    private fun bindCategoryTitle(title: String?, holder: ViewHolder) = with (holder.binding.header) {
        setTextLabel(title ?: "")
        setLabelFont(R.font.avenir_next_demi_bold)
        setLabelTextSize(R.dimen.text_sh3_font_size)
    }

    /**
     * A null or empty name gives CUSTOM_CATEGORY_VIEW_TYPE; for example "" hides the header, while
     * "Billing" shows it as a title.
     */
    override fun getItemViewType(position: Int): Int {
        val item = categories?.get(position)

        return when{
            // The null check comes first, so by the time the cast runs item.name is non-null and
            // isEmpty returns a real Boolean.
            item?.name == null || item.name?.isEmpty() as Boolean -> CUSTOM_CATEGORY_VIEW_TYPE
            else -> CATEGORY_VIEW_TYPE
        }
    }

    companion object{
        private const val CATEGORY_VIEW_TYPE = 0
        private const val CUSTOM_CATEGORY_VIEW_TYPE = 1
    }
}
