package zendesk.belvedere.ids;

/**
 * Android resource identifiers.
 */
public final class BelvedereIdsDelta {

    // Hex value: 0x7f0700a3
    public final static int firstId = 2131165347;
    // Hex value: 0x7f0700a5
    public final static int secondId = 2131165349;
    // Hex value: 0x7f0700a7
    public final static int thirdId = 2131165351;
    // Hex value: 0x7f0700a9
    public final static int fourthId = 2131165353;
}
