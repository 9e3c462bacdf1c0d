// Stand-in for androidx.emoji (androidx.emoji:emoji 1.x), which the registry does not serve. It
// keeps the one instance that init makes with the app's config; the platform font draws the
// emoji, so there is no emoji font to load.
package androidx.emoji.text;

public class EmojiCompat {

    private static volatile EmojiCompat instance;

    /**
     * Kept but never read, while the library's EmojiCompat loads its emoji data through its
     * config.
     */
    private final Config config;

    private EmojiCompat(Config config) {
        this.config = config;
    }

    public static EmojiCompat init(Config config) {
        if (instance == null) {
            synchronized (EmojiCompat.class) {
                if (instance == null) {
                    instance = new EmojiCompat(config);
                }
            }
        }
        return instance;
    }

    public abstract static class Config {
    }
}
