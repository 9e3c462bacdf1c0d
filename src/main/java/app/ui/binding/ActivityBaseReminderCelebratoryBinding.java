/*
 * Holds typed references to the views of the celebratory reminder screen layout so callers can
 * reach them without repeated lookups. A caller gets an instance from one of the inflate
 * overloads, which build the view tree and hand it to bind, or calls bind directly on a tree that
 * already exists. bind resolves seven required children by ID in a fixed order. It either returns
 * a fully populated instance or throws, so every view field is non-null once an instance exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.spotontracker.R;

public final class ActivityBaseReminderCelebratoryBinding implements ViewBinding {
    /**
     * The layout's top view, exposed through getRoot. bind casts it to ConstraintLayout, so a root
     * of another type fails there with a ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button activityBaseReminderCelebratoryBt;

    @NonNull
    public final LinearLayout activityBaseReminderCelebratoryContainerEmojiWithText;

    @NonNull
    public final EmojiTextView activityBaseReminderCelebratoryEmoji;

    @NonNull
    public final ImageView activityBaseReminderCelebratoryImgClose;

    @NonNull
    public final TextView activityBaseReminderCelebratoryInfoWithEmoji;

    @NonNull
    public final LottieAnimationView activityBaseReminderCelebratoryLottieFireworks;

    @NonNull
    public final TextView activityBaseReminderCelebratoryTitleWithEmoji;

    /**
     * Private, so bind is the only way in, and bind passes each argument only after its lookup
     * returned non-null.
     */
    private ActivityBaseReminderCelebratoryBinding(@NonNull ConstraintLayout rootView,
                                                   @NonNull Button activityBaseReminderCelebratoryBt,
                                                   @NonNull LinearLayout activityBaseReminderCelebratoryContainerEmojiWithText,
                                                   @NonNull EmojiTextView activityBaseReminderCelebratoryEmoji,
                                                   @NonNull ImageView activityBaseReminderCelebratoryImgClose,
                                                   @NonNull TextView activityBaseReminderCelebratoryInfoWithEmoji,
                                                   @NonNull LottieAnimationView activityBaseReminderCelebratoryLottieFireworks,
                                                   @NonNull TextView activityBaseReminderCelebratoryTitleWithEmoji) {
        this.rootView = rootView;
        this.activityBaseReminderCelebratoryBt = activityBaseReminderCelebratoryBt;
        this.activityBaseReminderCelebratoryContainerEmojiWithText = activityBaseReminderCelebratoryContainerEmojiWithText;
        this.activityBaseReminderCelebratoryEmoji = activityBaseReminderCelebratoryEmoji;
        this.activityBaseReminderCelebratoryImgClose = activityBaseReminderCelebratoryImgClose;
        this.activityBaseReminderCelebratoryInfoWithEmoji = activityBaseReminderCelebratoryInfoWithEmoji;
        this.activityBaseReminderCelebratoryLottieFireworks = activityBaseReminderCelebratoryLottieFireworks;
        this.activityBaseReminderCelebratoryTitleWithEmoji = activityBaseReminderCelebratoryTitleWithEmoji;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBaseReminderCelebratoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no container layout params and is not attached
        // anywhere; the caller has to attach it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBaseReminderCelebratoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is forced to false here, so a given parent only supplies layout params;
        // attaching is done by hand below, so the view is added once at most.
        View root = inflater.inflate(R.layout.activity_base_reminder_celebratory, parent, false);
        // Passing true with a null parent fails at addView with a NullPointerException, so callers
        // passing true must supply a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBaseReminderCelebratoryBinding bind(@NonNull View rootView) {
        // id always holds the ID of the latest lookup, so when a lookup breaks out of the block it
        // still names the view that was missing.
        int id;
        // Each lookup exits this labeled block on its first null, which skips construction and
        // falls through to the throw. Lookups after the failing one never run, so only the first
        // missing ID in this order is reported. For example, if both the close image and the title
        // are absent, the message names only activity_base_reminder_celebratory_img_close.
        missingId:
        {
            id = R.id.activity_base_reminder_celebratory_bt;
            Button activityBaseReminderCelebratoryBt = rootView.findViewById(id);
            if (activityBaseReminderCelebratoryBt == null) {
                break missingId;
            }

            id = R.id.activity_base_reminder_celebratory_container_emoji_with_text;
            LinearLayout activityBaseReminderCelebratoryContainerEmojiWithText = rootView.findViewById(id);
            if (activityBaseReminderCelebratoryContainerEmojiWithText == null) {
                break missingId;
            }

            id = R.id.activity_base_reminder_celebratory_emoji;
            EmojiTextView activityBaseReminderCelebratoryEmoji = rootView.findViewById(id);
            if (activityBaseReminderCelebratoryEmoji == null) {
                break missingId;
            }

            id = R.id.activity_base_reminder_celebratory_img_close;
            ImageView activityBaseReminderCelebratoryImgClose = rootView.findViewById(id);
            if (activityBaseReminderCelebratoryImgClose == null) {
                break missingId;
            }

            id = R.id.activity_base_reminder_celebratory_info_with_emoji;
            TextView activityBaseReminderCelebratoryInfoWithEmoji = rootView.findViewById(id);
            if (activityBaseReminderCelebratoryInfoWithEmoji == null) {
                break missingId;
            }

            id = R.id.activity_base_reminder_celebratory_lottie_fireworks;
            LottieAnimationView activityBaseReminderCelebratoryLottieFireworks = rootView.findViewById(id);
            if (activityBaseReminderCelebratoryLottieFireworks == null) {
                break missingId;
            }

            id = R.id.activity_base_reminder_celebratory_title_with_emoji;
            TextView activityBaseReminderCelebratoryTitleWithEmoji = rootView.findViewById(id);
            if (activityBaseReminderCelebratoryTitleWithEmoji == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded. The root cast requires the layout's
            // top view to be a ConstraintLayout.
            return new ActivityBaseReminderCelebratoryBinding((ConstraintLayout) rootView, activityBaseReminderCelebratoryBt,
                    activityBaseReminderCelebratoryContainerEmojiWithText, activityBaseReminderCelebratoryEmoji,
                    activityBaseReminderCelebratoryImgClose, activityBaseReminderCelebratoryInfoWithEmoji,
                    activityBaseReminderCelebratoryLottieFireworks, activityBaseReminderCelebratoryTitleWithEmoji);
        }
        // getResourceName turns the numeric ID into its package-qualified type/name form for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported by throwing rather than by returning null, so callers never
        // receive a partly bound instance.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
