// Stand-in for androidx.emoji (androidx.emoji:emoji-bundled 1.x), which the registry does not
// serve: the config that would load the emoji font bundled in the app.
package androidx.emoji.bundled;

import android.content.Context;

import androidx.emoji.text.EmojiCompat;

public class BundledEmojiCompatConfig extends EmojiCompat.Config {

    /**
     * The context is dropped; the library's config passes it to the loader that reads the bundled
     * font.
     */
    public BundledEmojiCompatConfig(Context context) {
    }
}
