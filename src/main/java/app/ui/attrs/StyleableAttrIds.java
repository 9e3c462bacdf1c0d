/*
 * Holds four fixed arrays of attribute resource ids, one per group of custom view attributes. An
 * id's position in its array is its index, so reordering changes which index each attribute takes.
 * Some ids sit in several arrays at different indexes: textColorRes is index 3 in primaryAttrIds
 * but index 1 in secondaryAttrIds.
 */
package app.ui.attrs;

import com.spotontracker.R;

public final class StyleableAttrIds {
    public static final int[] primaryAttrIds = new int[]{
            R.attr.endVisibility,
            R.attr.cellType,
            R.attr.textFont,
            R.attr.textColorRes,
            R.attr.textLabel,
            R.attr.labelTextSize,
            R.attr.underlineText,
            R.attr.startVisibility
    };
    public static final int[] secondaryAttrIds = new int[]{
            R.attr.iconColor,
            R.attr.textColorRes,
            R.attr.textLabel
    };
    public static final int[] tertiaryAttrIds = new int[]{
            R.attr.imageRadius,
            R.attr.squareBottom
    };
    public static final int[] quaternaryAttrIds = new int[]{
            R.attr.textFont,
            R.attr.underlineColor,
            R.attr.textRes,
            R.attr.textColorRes,
            R.attr.textSizeRes
    };
}
