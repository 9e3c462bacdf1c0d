package app.resource.ids;

/**
 * String resource ids, each named after its hexadecimal id.
 */
public final class StringResourceIds {
    /**
     * Each value is the decimal form of the hexadecimal id in its name. For example, 0x7f140005 is
     * 0x7f000000 + 0x140005, which is 2130706432 + 1310725 = 2132017157. A renamed constant must
     * keep that match.
     */
    public static final int string_7f140005;

    public static final int string_7f1401d9;

    public static final int string_7f1401e5;

    public static final int string_7f1401e6;

    static {
        // The values rise with the ids in the names. For example, 2132017625 − 2132017157 = 468 =
        // 0x1d4, and 0x140005 + 0x1d4 = 0x1401d9.
        string_7f140005 = 2132017157;
        string_7f1401d9 = 2132017625;
        string_7f1401e5 = 2132017637;
        string_7f1401e6 = 2132017638;
    }
}
