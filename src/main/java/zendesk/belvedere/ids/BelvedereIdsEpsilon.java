package zendesk.belvedere.ids;

/**
 * Android resource identifiers.
 */
public final class BelvedereIdsEpsilon {

    // Hex value: 0x7f0b0013
    public final static int firstId = 2131427347;
    // Hex value: 0x7f0b0014
    public final static int secondId = 2131427348;
    // Hex value: 0x7f0b0015
    public final static int thirdId = 2131427349;
    // Hex value: 0x7f0b0016
    public final static int fourthId = 2131427350;
}
