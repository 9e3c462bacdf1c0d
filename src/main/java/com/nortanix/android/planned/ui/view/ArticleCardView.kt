/*
 * Builds a dashboard card for one article. The constructor sets a gray background and underlines
 * the read-more label once, and bind() fills in the picture and title for each article. bind then
 * picks a video or text layout. Each layout shows its own tap target (the play image or the
 * read-more label), hides the other and clears its listener, so a card reused for another article
 * does not keep the earlier target. Both targets open the article URL through openUrl and pass the
 * title to the caller's callback.
 */
package com.nortanix.android.planned.ui.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.CustomViewDashboardContentArticleBinding
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.model.dashboard.resources.Article
import com.nortanix.android.planned.model.dashboard.resources.PictureUrl
import com.spotontracker.R
import com.squareup.picasso.Picasso

class ArticleCardView(context: Context) : ConstraintLayout(context) {

    private val binding: CustomViewDashboardContentArticleBinding =
        CustomViewDashboardContentArticleBinding.inflate(LayoutInflater.from(context), this)

    init {
        setBackgroundResource(R.drawable.background_gray_dashboard_content)
        // This runs once here rather than in bind, because the label text is the same for every
        // article.
        setReadMoreLabel()
    }

    private fun openUrl(url: String?) {
        // A null url opens nothing; a non-null one is passed to startActivity, and nothing opens if
        // no app handles the intent.
        val uri = if (url != null) Uri.parse(url) else null
        uri?.let { safeUri ->
            Intent(Intent.ACTION_VIEW, safeUri).also {
                try {
                    context.startActivity(it)
                } catch (e: ActivityNotFoundException) {
                    // No installed app handles this link, so nothing opens.
                }
            }
        }
    }

    private fun setReadMoreLabel() {
        val text = context.getString(R.string.dashboard_article_read_more)
        val span = SpannableString(text)
        // The underline spans from index 0 to the text length, so it covers the whole label
        // whatever its length.
        span.setSpan(UnderlineSpan(), 0, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        binding.readMore.setText(span)
    }

    private fun loadPicture(url: PictureUrl?) {
        // Only the url3x field is read, and a null PictureUrl gives a null path. The image view is
        // made visible whether or not a path was found.
        val pictureUrl = url?.url3x
        Picasso.get().load(pictureUrl).into(binding.articleImage)
        binding.articleImage.visibility = View.VISIBLE
    }

    private fun bindTextArticle(article: Article, onArticleEngaged: (String?) -> Unit) {
        val titleParams = binding.articleTitle.layoutParams as LayoutParams
        // Text cards show no play image, so the title gets no bottom margin. The video layout sets
        // the margin from a dimension resource instead.
        titleParams.bottomMargin = 0

        binding.playImage.setOnClickListener(null)
        binding.playImage.visibility = View.GONE

        binding.readMore.setOnClickListener {
            openUrl(article.url)
            onArticleEngaged(article.title)
            // Only the read-more path sends this analytics event. A missing title is sent as an
            // empty string.
            AmplitudeTracker.trackEvent(AnalyticsEvent.moduleEvent("Engage Module", 1, "Article", "Read more", article.title ?: ""))
        }
        binding.readMore.visibility = View.VISIBLE
    }

    private fun bindVideoArticle(article: Article, onArticleEngaged: (String?) -> Unit) {
        val titleParams = binding.articleTitle.layoutParams as LayoutParams
        titleParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.custom_view_dashboard_margin_bottom)

        binding.playImage.setOnClickListener {
            openUrl(article.url)
            onArticleEngaged(article.title)
        }
        binding.playImage.visibility = View.VISIBLE

        binding.readMore.setOnClickListener(null)
        binding.readMore.visibility = View.GONE
    }

    fun bind(article: Article, onArticleEngaged: (String?) -> Unit) {
        loadPicture(article.pictureUrl)
        binding.articleTitle.text = article.title
        // An article that is neither video nor text matches no branch. The play image and
        // read-more label then keep whatever an earlier bind set on this card.
        when {
            article.isVideo() -> bindVideoArticle(article, onArticleEngaged)
            article.isText() -> bindTextArticle(article, onArticleEngaged)
        }
    }

}
