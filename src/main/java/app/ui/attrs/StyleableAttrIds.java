package app.ui.attrs;

public final class StyleableAttrIds {
    public static final int[] primaryAttrIds = new int[]{2130968749, 2130968796, 2130969035, 2130969533, 2130969536, 2130969545, 2130969547, 2130969584};
    /**
     * Each array holds attribute resource ids used together as one styleable set; order matters
     * for index lookups.
     */
    public static final int[] secondaryAttrIds = new int[]{2130969073, 2130969533, 2130969536};
    public static final int[] tertiaryAttrIds = new int[]{2130969385, 2130969583};
    public static final int[] quaternaryAttrIds = new int[]{2130969035, 2130969207, 2130969507, 2130969533, 2130969544};
}
