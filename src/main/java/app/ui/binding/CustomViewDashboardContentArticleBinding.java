/*
 * Binds the four views of the dashboard article card: a rounded image, a play icon, a read-more
 * text and a title. inflate adds the layout to a required parent and binds that parent, so getRoot
 * returns the parent. bind checks the ids in a fixed order and throws for the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.nortanix.android.planned.ui.view.ImageViewRadius;
import com.spotontracker.R;

import java.util.Objects;

public final class CustomViewDashboardContentArticleBinding implements ViewBinding {
    /**
     * Holds the parent passed to inflate, or whatever view was passed to bind, without a cast.
     */
    private final View rootView;
    public final ImageViewRadius articleImage;
    public final AppCompatImageView playImage;
    public final AppCompatTextView readMore;
    public final AppCompatTextView articleTitle;

    private CustomViewDashboardContentArticleBinding(View rootView, ImageViewRadius articleImage, AppCompatImageView playImage, AppCompatTextView readMore, AppCompatTextView articleTitle) {
        this.rootView = rootView;
        this.articleImage = articleImage;
        this.playImage = playImage;
        this.readMore = readMore;
        this.articleTitle = articleTitle;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    // Inflates the layout straight into the parent and binds the parent itself.
    public static CustomViewDashboardContentArticleBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Checked first, so a null parent fails with a clear message before any inflation happens.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.custom_view_dashboard_content_article, parent);
        return bind(parent);
    }

    public static CustomViewDashboardContentArticleBinding bind(View rootView) {
        // The order is image, play icon, read more, title; id is updated before each lookup so the
        // error names the view that failed.
        int id = R.id.custom_view_dashboard_content_article_image;
        ImageViewRadius articleImage = (ImageViewRadius)rootView.findViewById(id);
        if (articleImage != null) {
            id = R.id.custom_view_dashboard_content_article_img_play;
            AppCompatImageView playImage = (AppCompatImageView)rootView.findViewById(id);
            if (playImage != null) {
                id = R.id.custom_view_dashboard_content_article_read_more;
                AppCompatTextView readMore = (AppCompatTextView)rootView.findViewById(id);
                if (readMore != null) {
                    id = R.id.custom_view_dashboard_content_article_title;
                    AppCompatTextView articleTitle = (AppCompatTextView)rootView.findViewById(id);
                    if (articleTitle != null) {
                        // Reached only when all four views exist under rootView.
                        return new CustomViewDashboardContentArticleBinding(rootView, articleImage, playImage, readMore, articleTitle);
                    }
                }
            }
        }

        // getResourceName turns the failing id into its full resource name for the message; a
        // missing play icon, for example, leaves id at
        // R.id.custom_view_dashboard_content_article_img_play.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
