/*
 * Holds fixed groups of integer attribute ids as arrays, together with int constants that give the
 * position of one attribute inside one of those arrays. The static initializer fills in everything
 * once, when the class is initialized, and nothing changes afterwards. An index constant only has
 * meaning with the array whose name it starts with. For example,
 * attrs_7f04008a_of6[attrs_7f04008a_of6_index3] reads element 3 of the six-element set. The class
 * has no methods, so the arrays and constants form a plain lookup table.
 */
package app.resource.ids;

/**
 * Attribute sets and the positions of single attributes inside them.
 * A set is named after the hexadecimal id of its first attribute and its length;
 * an index constant is named after its set and the position it holds.
 */
public final class AttrResourceIds {
    /**
     * The value is 3, assigned in the static block. It selects 2130969056 from attrs_7f04008a_of6.
     * The same id sits at position 13 of attrs_7f04008a_of29, which is why a position is tied to
     * one set and cannot be reused with another. The six-element set has constants for positions 0
     * and 2 through 5 but none for 1.
     */
    public static final int attrs_7f04008a_of6_index3;

    /**
     * The value is 115, which picks 2130969621 from the 125-element set. The constants for this
     * set cover positions 0, 1, 56, 84 and 114 through 124. Position 124 is the last valid one,
     * because the set holds exactly 125 ids.
     */
    public static final int attrs_01010057_of125_index115;

    /**
     * The value is 11. The 23-element set has a constant for every position from 0 to 22. Some of
     * its ids also occur in other sets at other positions: 16842766 is at position 1 here but at
     * position 0 of attrs_0101000e_of6.
     */
    public static final int attrs_01010002_of23_index11;

    /**
     * The value is 4. This 16-element set has constants for positions 0 to 5 and 10 to 15, and
     * none for 6 to 9. Reading one of those middle positions therefore needs a literal index.
     */
    public static final int attrs_01010095_of16_index4;

    public static final int attrs_7f04008a_of6_index4;

    public static final int attrs_01010057_of125_index116;

    public static final int attrs_01010002_of23_index12;

    public static final int attrs_01010095_of16_index5;

    public static final int attrs_7f04008a_of6_index5;

    public static final int attrs_01010057_of125_index117;

    public static final int attrs_01010002_of23_index13;

    public static final int attrs_01010095_of16_index10;

    public static final int attrs_01010057_of125_index118;

    public static final int attrs_01010002_of23_index14;

    public static final int attrs_01010095_of16_index11;

    /**
     * The value is 0, the first id of attrs_010100f2_of8, which is 16842994. The constants for
     * this set run without a gap from index0 to index7, one for each of its eight ids.
     */
    public static final int attrs_010100f2_of8_index0;

    public static final int attrs_01010057_of125_index119;

    public static final int attrs_01010002_of23_index15;

    public static final int attrs_01010095_of16_index12;

    public static final int attrs_010100f2_of8_index1;

    public static final int attrs_01010057_of125_index120;

    public static final int attrs_01010002_of23_index16;

    public static final int attrs_01010095_of16_index13;

    public static final int attrs_010100f2_of8_index2;

    public static final int attrs_01010057_of125_index121;

    public static final int attrs_01010002_of23_index17;

    public static final int attrs_01010095_of16_index14;

    public static final int attrs_010100f2_of8_index3;

    public static final int attrs_01010057_of125_index122;

    public static final int attrs_01010002_of23_index18;

    public static final int attrs_01010095_of16_index15;

    public static final int attrs_010100f2_of8_index4;

    public static final int attrs_01010057_of125_index123;

    public static final int attrs_01010002_of23_index19;

    public static final int attrs_010100f2_of8_index5;

    public static final int attrs_01010057_of125_index124;

    public static final int attrs_01010002_of23_index20;

    /**
     * The value is 0, which selects 16842927 from the 30-element set. That is also element 0 of
     * attrs_010100af_of9, because both sets start with the same id. This set has constants for
     * positions 0 and 2 through 29, none for 1.
     */
    public static final int attrs_010100af_of30_index0;

    public static final int attrs_010100f2_of8_index6;

    public static final int attrs_01010002_of23_index21;

    public static final int attrs_010100af_of30_index2;

    public static final int attrs_010100f2_of8_index7;

    /**
     * The value is 0, the only valid position in the one-element set attrs_7f04002a_of1, whose
     * single id is 2130968618.
     */
    public static final int attrs_7f04002a_of1_index0;

    public static final int attrs_01010002_of23_index22;

    public static final int attrs_010100af_of30_index3;

    public static final int attrs_010100af_of30_index4;

    /**
     * The value is 1, selecting 2130969442. The four-element set starting at 16843033 has
     * constants for positions 1 to 3 only, so its first id has no named position.
     */
    public static final int attrs_01010119_of4_index1;

    public static final int attrs_01010107_of4_index0;

    public static final int attrs_010100ae_of9_index1;

    public static final int attrs_010100af_of30_index5;

    public static final int attrs_01010119_of4_index2;

    public static final int attrs_01010107_of4_index1;

    public static final int attrs_010100ae_of9_index5;

    public static final int attrs_010100af_of30_index6;

    public static final int attrs_01010119_of4_index3;

    public static final int attrs_01010107_of4_index2;

    public static final int attrs_010100ae_of9_index7;

    public static final int attrs_010100af_of30_index7;

    public static final int attrs_01010107_of4_index3;

    public static final int attrs_010100ae_of9_index8;

    public static final int attrs_010100af_of30_index8;

    public static final int attrs_01010142_of4_index0;

    public static final int attrs_010100af_of30_index9;

    public static final int attrs_01010142_of4_index1;

    /**
     * Not the same as attrs_010100af_of30_index0, even though both have the value 0 and read the
     * same id. Two sets begin with 0x010100af, and only the length part of the name, 9 or 30,
     * tells their constants apart. The 9-element set has a constant for each of its positions 0 to
     * 8.
     */
    public static final int attrs_010100af_of9_index0;

    public static final int attrs_01010176_of3_index0;

    public static final int attrs_010100af_of30_index10;

    public static final int attrs_01010142_of4_index2;

    public static final int attrs_010100af_of9_index1;

    /**
     * The value is 2, selecting 2130969333, the last of the three ids. Position 1, which holds
     * 16843465, has no constant.
     */
    public static final int attrs_01010176_of3_index2;

    public static final int attrs_010100af_of30_index11;

    public static final int attrs_01010142_of4_index3;

    public static final int attrs_010100af_of9_index2;

    public static final int attrs_010100af_of30_index12;

    public static final int attrs_010100af_of9_index3;

    /**
     * The value is 0, reading 2130969335 from a two-element set. Converted to hexadecimal, that id
     * is 0x7f0402f7, which matches the set's name.
     */
    public static final int attrs_7f0402f7_of2_index0;

    public static final int attrs_010100af_of30_index13;

    public static final int attrs_01010034_of7_index0;

    public static final int attrs_010100af_of9_index4;

    public static final int attrs_7f0402f7_of2_index1;

    public static final int attrs_010100af_of30_index14;

    public static final int attrs_01010034_of7_index1;

    public static final int attrs_010100af_of9_index5;

    public static final int attrs_010100af_of30_index15;

    public static final int attrs_01010034_of7_index2;

    public static final int attrs_010100af_of9_index6;

    public static final int attrs_010100da_of17_index0;

    public static final int attrs_010100af_of30_index16;

    public static final int attrs_01010034_of7_index3;

    public static final int attrs_010100af_of9_index7;

    public static final int attrs_010100da_of17_index1;

    public static final int attrs_010100af_of30_index17;

    public static final int attrs_01010034_of7_index4;

    public static final int attrs_010100af_of9_index8;

    public static final int attrs_010100da_of17_index2;

    public static final int attrs_010100af_of30_index18;

    /**
     * The value is 0, the first of 29 ids. This set shares its first two ids, 2130968714 and
     * 2130968721, with the six-element set of the same name prefix. Past that point the two sets
     * differ, so an index constant from one set must not be used with the other.
     */
    public static final int attrs_7f04008a_of29_index0;

    public static final int attrs_01010034_of7_index5;

    public static final int attrs_010100da_of17_index3;

    public static final int attrs_010100af_of30_index19;

    public static final int attrs_7f04008a_of29_index1;

    public static final int attrs_01010034_of7_index6;

    /**
     * The value is 0. For this four-element set only positions 0 and 3 have constants. Its first
     * id, 16842931, is also the only id of attrs_010100b3_of1.
     */
    public static final int attrs_010100b3_of4_index0;

    public static final int attrs_010100da_of17_index4;

    public static final int attrs_010100af_of30_index20;

    public static final int attrs_7f04008a_of29_index2;

    public static final int attrs_010100b3_of4_index3;

    public static final int attrs_010100da_of17_index5;

    public static final int attrs_010100af_of30_index21;

    public static final int attrs_7f04008a_of29_index3;

    /**
     * The value is 1, selecting 2130968708. The constants for this 21-element set cover positions
     * 1 to 14, 17 and 18. Position 0, which holds 16842804, and positions 15, 16, 19 and 20 have
     * none.
     */
    public static final int attrs_01010034_of21_index1;

    public static final int attrs_010100da_of17_index6;

    public static final int attrs_010100af_of30_index22;

    public static final int attrs_7f04008a_of29_index7;

    public static final int attrs_01010034_of21_index2;

    public static final int attrs_010102ac_of2_index0;

    public static final int attrs_010100da_of17_index7;

    public static final int attrs_010100af_of30_index23;

    public static final int attrs_7f04008a_of29_index9;

    public static final int attrs_01010034_of21_index3;

    public static final int attrs_010102ac_of2_index1;

    public static final int attrs_010100da_of17_index8;

    public static final int attrs_010100af_of30_index24;

    public static final int attrs_7f04008a_of29_index10;

    public static final int attrs_01010034_of21_index4;

    public static final int attrs_010100da_of17_index9;

    public static final int attrs_010100af_of30_index25;

    public static final int attrs_7f04008a_of29_index12;

    public static final int attrs_01010034_of21_index5;

    /**
     * The value is 0, reading 16842766. Five of the six ids in this set, all but 16843232, also
     * appear in attrs_01010002_of23 at positions 1, 2, 4, 5 and 6. Their positions shift by one or
     * more between the two sets.
     */
    public static final int attrs_0101000e_of6_index0;

    public static final int attrs_010100da_of17_index10;

    public static final int attrs_010100af_of30_index26;

    public static final int attrs_7f04008a_of29_index13;

    public static final int attrs_01010034_of21_index6;

    public static final int attrs_0101000e_of6_index1;

    public static final int attrs_010100da_of17_index11;

    public static final int attrs_010100af_of30_index27;

    public static final int attrs_7f04008a_of29_index14;

    public static final int attrs_01010034_of21_index7;

    public static final int attrs_0101000e_of6_index2;

    public static final int attrs_010100da_of17_index12;

    public static final int attrs_010100af_of30_index28;

    public static final int attrs_7f04008a_of29_index15;

    public static final int attrs_01010034_of21_index8;

    public static final int attrs_0101000e_of6_index3;

    public static final int attrs_010100da_of17_index13;

    public static final int attrs_010100af_of30_index29;

    public static final int attrs_7f04008a_of29_index17;

    public static final int attrs_01010034_of21_index9;

    public static final int attrs_0101000e_of6_index4;

    public static final int attrs_010100da_of17_index14;

    public static final int attrs_7f04008a_of29_index20;

    public static final int attrs_01010034_of21_index10;

    public static final int attrs_0101000e_of6_index5;

    public static final int attrs_010100da_of17_index15;

    /**
     * The value is 0. The only other constant for this five-element set is index4, the last
     * position, which holds 2130969548.
     */
    public static final int attrs_01010000_of5_index0;

    public static final int attrs_7f04008a_of29_index22;

    public static final int attrs_01010034_of21_index11;

    public static final int attrs_010100da_of17_index16;

    public static final int attrs_01010000_of5_index4;

    public static final int attrs_7f04008a_of29_index25;

    public static final int attrs_01010034_of21_index12;

    public static final int attrs_01010002_of23_index0;

    public static final int attrs_7f04008a_of29_index26;

    public static final int attrs_01010034_of21_index13;

    public static final int attrs_01010002_of23_index1;

    public static final int attrs_010100b2_of5_index0;

    public static final int attrs_010100d4_of3_index0;

    public static final int attrs_7f04008a_of29_index27;

    public static final int attrs_01010034_of21_index14;

    public static final int attrs_01010002_of23_index2;

    public static final int attrs_010100b2_of5_index1;

    public static final int attrs_010100d4_of3_index1;

    public static final int attrs_7f04008a_of29_index28;

    public static final int attrs_01010034_of21_index17;

    public static final int attrs_01010002_of23_index3;

    public static final int attrs_010100b2_of5_index2;

    public static final int attrs_010100d4_of3_index2;

    public static final int attrs_01010034_of21_index18;

    public static final int attrs_01010002_of23_index4;

    public static final int attrs_010100b2_of5_index3;

    /**
     * The value is 0, the only position in a set holding just 16842931. Its name differs from the
     * four-element set with the same first id only by the length part.
     */
    public static final int attrs_010100b3_of1_index0;

    public static final int attrs_01010002_of23_index5;

    public static final int attrs_010100b2_of5_index4;

    public static final int attrs_010100d0_of3_index0;

    /**
     * The value is 0, selecting 16842839. In hexadecimal that is 0x01010057, the id the set is
     * named after.
     */
    public static final int attrs_01010057_of125_index0;

    public static final int attrs_01010002_of23_index6;

    public static final int attrs_010100d0_of3_index1;

    public static final int attrs_0101013f_of1_index0;

    public static final int attrs_01010057_of125_index1;

    public static final int attrs_01010002_of23_index7;

    public static final int attrs_01010095_of16_index0;

    public static final int attrs_010100d0_of3_index2;

    public static final int attrs_01010057_of125_index56;

    public static final int attrs_01010002_of23_index8;

    public static final int attrs_01010095_of16_index1;

    public static final int attrs_7f04008a_of6_index0;

    public static final int attrs_01010057_of125_index84;

    public static final int attrs_01010002_of23_index9;

    public static final int attrs_01010095_of16_index2;

    public static final int attrs_7f04008a_of6_index2;

    public static final int attrs_01010057_of125_index114;

    public static final int attrs_01010002_of23_index10;

    public static final int attrs_01010095_of16_index3;

    /**
     * Each array is assigned once in the static block. Final fixes only the reference, not the
     * elements, and every reader shares the same array object. The contents must therefore stay
     * untouched, or each index constant would point at a different id for all users.
     */
    public static final int[] attrs_7f04008a_of29;

    public static final int[] attrs_010100b3_of1;

    public static final int[] attrs_0101013f_of1;

    public static final int[] attrs_7f04008a_of6;

    public static final int[] attrs_010100f2_of8;

    public static final int[] attrs_01010119_of4;

    public static final int[] attrs_01010142_of4;

    public static final int[] attrs_01010034_of7;

    public static final int[] attrs_01010034_of21;

    /**
     * The length in the name must match the number of elements assigned below. For this set that
     * is 125, so the index constants 0 through 124 all stay in range.
     */
    public static final int[] attrs_01010057_of125;

    public static final int[] attrs_7f04002a_of1;

    public static final int[] attrs_01010107_of4;

    public static final int[] attrs_010100af_of9;

    public static final int[] attrs_010100b3_of4;

    public static final int[] attrs_010102ac_of2;

    public static final int[] attrs_0101000e_of6;

    public static final int[] attrs_01010002_of23;

    public static final int[] attrs_010100ae_of9;

    public static final int[] attrs_01010176_of3;

    public static final int[] attrs_7f0402f7_of2;

    public static final int[] attrs_010100da_of17;

    public static final int[] attrs_010100b2_of5;

    public static final int[] attrs_01010095_of16;

    public static final int[] attrs_010100af_of30;

    public static final int[] attrs_01010000_of5;

    public static final int[] attrs_010100d4_of3;

    public static final int[] attrs_010100d0_of3;

    static {
        // The values are assigned here rather than in the declarations, so no field is a
        // compile-time constant. The Java compiler therefore does not copy these values into
        // classes that read them, and they cannot be used as case labels in a switch. Each index
        // constant is set to the number after "index" in its own name, and none depends on another
        // field, so the order of these assignments does not affect any value.
        attrs_7f04008a_of6_index3 = 3;
        attrs_01010057_of125_index115 = 115;
        attrs_01010002_of23_index11 = 11;
        attrs_01010095_of16_index4 = 4;
        attrs_7f04008a_of6_index4 = 4;
        attrs_01010057_of125_index116 = 116;
        attrs_01010002_of23_index12 = 12;
        attrs_01010095_of16_index5 = 5;
        attrs_7f04008a_of6_index5 = 5;
        attrs_01010057_of125_index117 = 117;
        attrs_01010002_of23_index13 = 13;
        attrs_01010095_of16_index10 = 10;
        attrs_01010057_of125_index118 = 118;
        attrs_01010002_of23_index14 = 14;
        attrs_01010095_of16_index11 = 11;
        attrs_010100f2_of8_index0 = 0;
        attrs_01010057_of125_index119 = 119;
        attrs_01010002_of23_index15 = 15;
        attrs_01010095_of16_index12 = 12;
        attrs_010100f2_of8_index1 = 1;
        attrs_01010057_of125_index120 = 120;
        attrs_01010002_of23_index16 = 16;
        attrs_01010095_of16_index13 = 13;
        attrs_010100f2_of8_index2 = 2;
        attrs_01010057_of125_index121 = 121;
        attrs_01010002_of23_index17 = 17;
        attrs_01010095_of16_index14 = 14;
        attrs_010100f2_of8_index3 = 3;
        attrs_01010057_of125_index122 = 122;
        attrs_01010002_of23_index18 = 18;
        attrs_01010095_of16_index15 = 15;
        attrs_010100f2_of8_index4 = 4;
        attrs_01010057_of125_index123 = 123;
        attrs_01010002_of23_index19 = 19;
        attrs_010100f2_of8_index5 = 5;
        attrs_01010057_of125_index124 = 124;
        attrs_01010002_of23_index20 = 20;
        attrs_010100af_of30_index0 = 0;
        attrs_010100f2_of8_index6 = 6;
        attrs_01010002_of23_index21 = 21;
        attrs_010100af_of30_index2 = 2;
        attrs_010100f2_of8_index7 = 7;
        attrs_7f04002a_of1_index0 = 0;
        attrs_01010002_of23_index22 = 22;
        attrs_010100af_of30_index3 = 3;
        attrs_010100af_of30_index4 = 4;
        attrs_01010119_of4_index1 = 1;
        attrs_01010107_of4_index0 = 0;
        attrs_010100ae_of9_index1 = 1;
        attrs_010100af_of30_index5 = 5;
        attrs_01010119_of4_index2 = 2;
        attrs_01010107_of4_index1 = 1;
        attrs_010100ae_of9_index5 = 5;
        attrs_010100af_of30_index6 = 6;
        attrs_01010119_of4_index3 = 3;
        attrs_01010107_of4_index2 = 2;
        attrs_010100ae_of9_index7 = 7;
        attrs_010100af_of30_index7 = 7;
        attrs_01010107_of4_index3 = 3;
        attrs_010100ae_of9_index8 = 8;
        attrs_010100af_of30_index8 = 8;
        attrs_01010142_of4_index0 = 0;
        attrs_010100af_of30_index9 = 9;
        attrs_01010142_of4_index1 = 1;
        attrs_010100af_of9_index0 = 0;
        attrs_01010176_of3_index0 = 0;
        attrs_010100af_of30_index10 = 10;
        attrs_01010142_of4_index2 = 2;
        attrs_010100af_of9_index1 = 1;
        attrs_01010176_of3_index2 = 2;
        attrs_010100af_of30_index11 = 11;
        attrs_01010142_of4_index3 = 3;
        attrs_010100af_of9_index2 = 2;
        attrs_010100af_of30_index12 = 12;
        attrs_010100af_of9_index3 = 3;
        attrs_7f0402f7_of2_index0 = 0;
        attrs_010100af_of30_index13 = 13;
        attrs_01010034_of7_index0 = 0;
        attrs_010100af_of9_index4 = 4;
        attrs_7f0402f7_of2_index1 = 1;
        attrs_010100af_of30_index14 = 14;
        attrs_01010034_of7_index1 = 1;
        attrs_010100af_of9_index5 = 5;
        attrs_010100af_of30_index15 = 15;
        attrs_01010034_of7_index2 = 2;
        attrs_010100af_of9_index6 = 6;
        attrs_010100da_of17_index0 = 0;
        attrs_010100af_of30_index16 = 16;
        attrs_01010034_of7_index3 = 3;
        attrs_010100af_of9_index7 = 7;
        attrs_010100da_of17_index1 = 1;
        attrs_010100af_of30_index17 = 17;
        attrs_01010034_of7_index4 = 4;
        attrs_010100af_of9_index8 = 8;
        attrs_010100da_of17_index2 = 2;
        attrs_010100af_of30_index18 = 18;
        attrs_7f04008a_of29_index0 = 0;
        attrs_01010034_of7_index5 = 5;
        attrs_010100da_of17_index3 = 3;
        attrs_010100af_of30_index19 = 19;
        attrs_7f04008a_of29_index1 = 1;
        attrs_01010034_of7_index6 = 6;
        attrs_010100b3_of4_index0 = 0;
        attrs_010100da_of17_index4 = 4;
        attrs_010100af_of30_index20 = 20;
        attrs_7f04008a_of29_index2 = 2;
        attrs_010100b3_of4_index3 = 3;
        attrs_010100da_of17_index5 = 5;
        attrs_010100af_of30_index21 = 21;
        attrs_7f04008a_of29_index3 = 3;
        attrs_01010034_of21_index1 = 1;
        attrs_010100da_of17_index6 = 6;
        attrs_010100af_of30_index22 = 22;
        attrs_7f04008a_of29_index7 = 7;
        attrs_01010034_of21_index2 = 2;
        attrs_010102ac_of2_index0 = 0;
        attrs_010100da_of17_index7 = 7;
        attrs_010100af_of30_index23 = 23;
        attrs_7f04008a_of29_index9 = 9;
        attrs_01010034_of21_index3 = 3;
        attrs_010102ac_of2_index1 = 1;
        attrs_010100da_of17_index8 = 8;
        attrs_010100af_of30_index24 = 24;
        attrs_7f04008a_of29_index10 = 10;
        attrs_01010034_of21_index4 = 4;
        attrs_010100da_of17_index9 = 9;
        attrs_010100af_of30_index25 = 25;
        attrs_7f04008a_of29_index12 = 12;
        attrs_01010034_of21_index5 = 5;
        attrs_0101000e_of6_index0 = 0;
        attrs_010100da_of17_index10 = 10;
        attrs_010100af_of30_index26 = 26;
        attrs_7f04008a_of29_index13 = 13;
        attrs_01010034_of21_index6 = 6;
        attrs_0101000e_of6_index1 = 1;
        attrs_010100da_of17_index11 = 11;
        attrs_010100af_of30_index27 = 27;
        attrs_7f04008a_of29_index14 = 14;
        attrs_01010034_of21_index7 = 7;
        attrs_0101000e_of6_index2 = 2;
        attrs_010100da_of17_index12 = 12;
        attrs_010100af_of30_index28 = 28;
        attrs_7f04008a_of29_index15 = 15;
        attrs_01010034_of21_index8 = 8;
        attrs_0101000e_of6_index3 = 3;
        attrs_010100da_of17_index13 = 13;
        attrs_010100af_of30_index29 = 29;
        attrs_7f04008a_of29_index17 = 17;
        attrs_01010034_of21_index9 = 9;
        attrs_0101000e_of6_index4 = 4;
        attrs_010100da_of17_index14 = 14;
        attrs_7f04008a_of29_index20 = 20;
        attrs_01010034_of21_index10 = 10;
        attrs_0101000e_of6_index5 = 5;
        attrs_010100da_of17_index15 = 15;
        attrs_01010000_of5_index0 = 0;
        attrs_7f04008a_of29_index22 = 22;
        attrs_01010034_of21_index11 = 11;
        attrs_010100da_of17_index16 = 16;
        attrs_01010000_of5_index4 = 4;
        attrs_7f04008a_of29_index25 = 25;
        attrs_01010034_of21_index12 = 12;
        attrs_01010002_of23_index0 = 0;
        attrs_7f04008a_of29_index26 = 26;
        attrs_01010034_of21_index13 = 13;
        attrs_01010002_of23_index1 = 1;
        attrs_010100b2_of5_index0 = 0;
        attrs_010100d4_of3_index0 = 0;
        attrs_7f04008a_of29_index27 = 27;
        attrs_01010034_of21_index14 = 14;
        attrs_01010002_of23_index2 = 2;
        attrs_010100b2_of5_index1 = 1;
        attrs_010100d4_of3_index1 = 1;
        attrs_7f04008a_of29_index28 = 28;
        attrs_01010034_of21_index17 = 17;
        attrs_01010002_of23_index3 = 3;
        attrs_010100b2_of5_index2 = 2;
        attrs_010100d4_of3_index2 = 2;
        attrs_01010034_of21_index18 = 18;
        attrs_01010002_of23_index4 = 4;
        attrs_010100b2_of5_index3 = 3;
        attrs_010100b3_of1_index0 = 0;
        attrs_01010002_of23_index5 = 5;
        attrs_010100b2_of5_index4 = 4;
        attrs_010100d0_of3_index0 = 0;
        attrs_01010057_of125_index0 = 0;
        attrs_01010002_of23_index6 = 6;
        attrs_010100d0_of3_index1 = 1;
        attrs_0101013f_of1_index0 = 0;
        attrs_01010057_of125_index1 = 1;
        attrs_01010002_of23_index7 = 7;
        attrs_01010095_of16_index0 = 0;
        attrs_010100d0_of3_index2 = 2;
        attrs_01010057_of125_index56 = 56;
        attrs_01010002_of23_index8 = 8;
        attrs_01010095_of16_index1 = 1;
        attrs_7f04008a_of6_index0 = 0;
        attrs_01010057_of125_index84 = 84;
        attrs_01010002_of23_index9 = 9;
        attrs_01010095_of16_index2 = 2;
        attrs_7f04008a_of6_index2 = 2;
        attrs_01010057_of125_index114 = 114;
        attrs_01010002_of23_index10 = 10;
        attrs_01010095_of16_index3 = 3;
        // Every array in this block lists its ids in ascending order, so the id that names a set
        // is also its smallest. Inserting an id anywhere but at the end moves every later
        // position, and each index constant for that set beyond the insertion point must then be
        // raised to match. Here attrs_7f04008a_of29_index22 = 22 selects 2130969369.
        attrs_7f04008a_of29 = new int[]{ 2130968714, 2130968721, 2130968722, 2130968875, 2130968876, 2130968877, 2130968878, 2130968879,
                2130968880, 2130968916, 2130968937, 2130968938, 2130968966, 2130969056, 2130969062, 2130969068, 2130969069,
                2130969072, 2130969091, 2130969104, 2130969225, 2130969317, 2130969369, 2130969376, 2130969377, 2130969464,
                2130969467, 2130969565, 2130969575 };
        attrs_010100b3_of1 = new int[]{ 16842931 };
        attrs_0101013f_of1 = new int[]{ 16843071 };
        // Tracing the six-element set: index0 gives 2130968714, index2 gives 2130968837, index3
        // gives 2130969056 and index5 gives 2130969575.
        attrs_7f04008a_of6 = new int[]{ 2130968714, 2130968721, 2130968837, 2130969056, 2130969467, 2130969575 };
        attrs_010100f2_of8 = new int[]{ 16842994, 2130968772, 2130968773, 2130969214, 2130969215, 2130969313, 2130969427, 2130969429 };
        attrs_01010119_of4 = new int[]{ 16843033, 2130969442, 2130969563, 2130969564 };
        attrs_01010142_of4 = new int[]{ 16843074, 2130969560, 2130969561, 2130969562 };
        attrs_01010034_of7 = new int[]{ 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };
        attrs_01010034_of21 = new int[]{ 16842804, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968949, 2130968950,
                2130968951, 2130968952, 2130968954, 2130968955, 2130968956, 2130968957, 2130969011, 2130969036, 2130969045,
                2130969127, 2130969208, 2130969508, 2130969541 };
        // It spans 125 ids: eight on the first line and nine on each of the thirteen continuation
        // lines. Position 1 is 16842926, which is also element 0 of attrs_010100ae_of9.
        attrs_01010057_of125 = new int[]{ 16842839, 16842926, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582,
                2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968591, 2130968592,
                2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
                2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968611, 2130968612, 2130968613,
                2130968614, 2130968615, 2130968707, 2130968747, 2130968765, 2130968766, 2130968767, 2130968768, 2130968769,
                2130968775, 2130968776, 2130968798, 2130968805, 2130968843, 2130968844, 2130968845, 2130968846, 2130968847,
                2130968848, 2130968849, 2130968857, 2130968858, 2130968865, 2130968888, 2130968934, 2130968935, 2130968936,
                2130968942, 2130968944, 2130968960, 2130968961, 2130968963, 2130968964, 2130968965, 2130969068, 2130969086,
                2130969210, 2130969211, 2130969212, 2130969213, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220,
                2130969221, 2130969222, 2130969223, 2130969224, 2130969342, 2130969343, 2130969344, 2130969368, 2130969370,
                2130969384, 2130969387, 2130969388, 2130969389, 2130969407, 2130969408, 2130969409, 2130969410, 2130969439,
                2130969440, 2130969474, 2130969519, 2130969521, 2130969522, 2130969523, 2130969525, 2130969526, 2130969527,
                2130969528, 2130969532, 2130969535, 2130969577, 2130969578, 2130969579, 2130969580, 2130969610, 2130969621,
                2130969622, 2130969623, 2130969624, 2130969625, 2130969626, 2130969627, 2130969628, 2130969629, 2130969630 };
        attrs_7f04002a_of1 = new int[]{ 2130968618 };
        attrs_01010107_of4 = new int[]{ 16843015, 2130968770, 2130968777, 2130968778 };
        attrs_010100af_of9 = new int[]{ 16842927, 16842948, 16843046, 16843047, 16843048, 2130968938, 2130968943, 2130969291, 2130969423 };
        attrs_010100b3_of4 = new int[]{ 16842931, 16842996, 16842997, 16843137 };
        attrs_010102ac_of2 = new int[]{ 16843436, 16843437 };
        attrs_0101000e_of6 = new int[]{ 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
        // Twenty-three ids: thirteen small values from 16842754 to 16843375, then ten from
        // 2130968590 to 2130969582. The last one is what attrs_01010002_of23_index22 selects.
        attrs_01010002_of23 = new int[]{ 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968590, 2130968608, 2130968610, 2130968620, 2130968874, 2130969079,
                2130969080, 2130969323, 2130969419, 2130969582 };
        attrs_010100ae_of9 = new int[]{ 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969374, 2130969462 };
        attrs_01010176_of3 = new int[]{ 16843126, 16843465, 2130969333 };
        attrs_7f0402f7_of2 = new int[]{ 2130969335, 2130969341 };
        // Seventeen ids, each with its own constant from index0 to index16. For example, index16
        // gives 2130969613.
        attrs_010100da_of17 = new int[]{ 16842970, 16843039, 16843296, 16843364, 2130968830, 2130968866, 2130968928, 2130969051,
                2130969081, 2130969129, 2130969381, 2130969382, 2130969405, 2130969406, 2130969463, 2130969471, 2130969613 };
        attrs_010100b2_of5 = new int[]{ 16842930, 16843126, 16843131, 16843362, 2130969369 };
        // The last four ids, at positions 12 to 15, are the same as positions 15, 16, 19 and 20 of
        // attrs_01010034_of21. So attrs_01010095_of16_index12 and attrs_01010034_of21 position 15
        // both refer to 2130969036.
        attrs_01010095_of16 = new int[]{ 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130969036, 2130969045, 2130969508, 2130969541 };
        // Thirty ids. Counting from 0, attrs_010100af_of30_index17 selects 2130969369. That same
        // id is element 4 of attrs_010100b2_of5 and element 22 of attrs_7f04008a_of29, which shows
        // again that positions are only meaningful per set.
        attrs_010100af_of30 = new int[]{ 16842927, 16843072, 2130968771, 2130968838, 2130968839, 2130968875, 2130968876, 2130968877,
                2130968878, 2130968879, 2130968880, 2130969225, 2130969226, 2130969266, 2130969292, 2130969315, 2130969316,
                2130969369, 2130969464, 2130969465, 2130969466, 2130969565, 2130969567, 2130969568, 2130969569, 2130969570,
                2130969571, 2130969572, 2130969573, 2130969574 };
        // Five ids. The first, 16842752, converts to 0x01010000 and so matches the set's name.
        attrs_01010000_of5 = new int[]{ 16842752, 16842970, 2130969337, 2130969340, 2130969548 };
        attrs_010100d4_of3 = new int[]{ 16842964, 2130968723, 2130968724 };
        // The final set holds 16842960, 16842994 and 16842995, each read by one of the constants
        // index0 to index2. This completes the static block.
        attrs_010100d0_of3 = new int[]{ 16842960, 16842994, 16842995 };
    }
}
