package zendesk.belvedere.ids;

/**
 * Android resource identifiers.
 */
public final class BelvedereIdsGamma {

    // Hex value: 0x7f06003e
    public final static int firstId = 2131099710;
    // Hex value: 0x7f060040
    public final static int secondId = 2131099712;
    // Hex value: 0x7f060041
    public final static int thirdId = 2131099713;
}
