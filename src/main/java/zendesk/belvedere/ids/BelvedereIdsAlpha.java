package zendesk.belvedere.ids;

/**
 * Android resource identifiers.
 */
public final class BelvedereIdsAlpha {

    // Hex value: 0x7f010015
    public final static int primaryId = 2130771989;
    // Hex value: 0x7f010016
    public final static int secondaryId = 2130771990;
}
