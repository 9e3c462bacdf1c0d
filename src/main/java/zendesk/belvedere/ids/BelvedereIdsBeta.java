package zendesk.belvedere.ids;

/**
 * Android resource identifiers.
 */
public final class BelvedereIdsBeta {

    // Hex value: 0x7f040119
    public final static int primaryId = 2130968857;
    // Hex value: 0x7f04011a
    public final static int secondaryId = 2130968858;
}
