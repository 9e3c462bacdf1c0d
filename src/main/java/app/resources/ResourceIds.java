/*
 * Holds only data: a run of int constants whose values lie between 0 and 61, followed by int
 * arrays whose entries fall in two bands, one under 17 million and one above 2.13 billion. There
 * are no methods, so other code reads these fields directly and any logic pairing a constant with
 * an array lives in that code. The constants are compile-time constants, which the Java compiler
 * copies into every class that reads them, while the arrays are built once when this class is
 * initialized and are reached by reference. Values recur widely: many constants share a value, and
 * several array entries appear in more than one array.
 */
package app.resources;

/**
 * Attribute id arrays and the index constants that point into them.
 */
public final class ResourceIds {

    /**
     * Each constant is a compile-time constant, so a class compiled against this one keeps the
     * number it saw; after changing a value here, recompile every reader or it will keep using the
     * old one. Values are not unique: attr6 and attr8 are both 30, and attr4, attr21 and attr37
     * are all 0, so a value alone cannot tell which constant it came from.
     */
    public static final int attr1 = 5;
    public static final int attr2 = 29;
    public static final int attr3 = 2;
    public static final int attr4 = 0;
    /**
     * The list interleaves several counting runs; attr5, attr11, attr16, attr22 and attr28 step
     * through 20, 21, 22, 23 and 24. Adjacent lines therefore usually belong to different runs,
     * and the next value of a run has to be found by scanning ahead rather than by reading the
     * line below.
     */
    public static final int attr5 = 20;
    public static final int attr6 = 30;
    public static final int attr7 = 6;
    public static final int attr8 = 30;
    public static final int attr9 = 3;
    public static final int attr10 = 1;
    public static final int attr11 = 21;
    public static final int attr12 = 31;
    public static final int attr13 = 7;
    public static final int attr14 = 31;
    public static final int attr15 = 4;
    public static final int attr16 = 22;
    public static final int attr17 = 32;
    public static final int attr18 = 8;
    public static final int attr19 = 32;
    public static final int attr20 = 5;
    public static final int attr21 = 0;
    public static final int attr22 = 23;
    public static final int attr23 = 33;
    public static final int attr24 = 9;
    public static final int attr25 = 33;
    public static final int attr26 = 6;
    public static final int attr27 = 1;
    public static final int attr28 = 24;
    public static final int attr29 = 34;
    public static final int attr30 = 10;
    public static final int attr31 = 34;
    public static final int attr32 = 7;
    public static final int attr33 = 35;
    public static final int attr34 = 11;
    public static final int attr35 = 35;
    public static final int attr36 = 8;
    public static final int attr37 = 0;
    public static final int attr38 = 0;
    public static final int attr39 = 36;
    public static final int attr40 = 36;
    public static final int attr41 = 9;
    public static final int attr42 = 1;
    public static final int attr43 = 1;
    public static final int attr44 = 37;
    public static final int attr45 = 0;
    public static final int attr46 = 38;
    public static final int attr47 = 10;
    public static final int attr48 = 2;
    public static final int attr49 = 2;
    public static final int attr50 = 38;
    public static final int attr51 = 1;
    public static final int attr52 = 39;
    public static final int attr53 = 11;
    public static final int attr54 = 3;
    public static final int attr55 = 39;
    public static final int attr56 = 2;
    public static final int attr57 = 40;
    public static final int attr58 = 12;
    public static final int attr59 = 0;
    public static final int attr60 = 4;
    public static final int attr61 = 40;
    public static final int attr62 = 3;
    public static final int attr63 = 13;
    public static final int attr64 = 5;
    public static final int attr65 = 41;
    public static final int attr66 = 4;
    public static final int attr67 = 0;
    public static final int attr68 = 14;
    public static final int attr69 = 0;
    public static final int attr70 = 6;
    public static final int attr71 = 42;
    public static final int attr72 = 5;
    public static final int attr73 = 1;
    public static final int attr74 = 15;
    public static final int attr75 = 1;
    public static final int attr76 = 7;
    public static final int attr77 = 43;
    public static final int attr78 = 6;
    public static final int attr79 = 2;
    public static final int attr80 = 16;
    public static final int attr81 = 2;
    public static final int attr82 = 8;
    public static final int attr83 = 44;
    public static final int attr84 = 7;
    public static final int attr85 = 3;
    public static final int attr86 = 19;
    public static final int attr87 = 3;
    public static final int attr88 = 9;
    public static final int attr89 = 45;
    public static final int attr90 = 8;
    public static final int attr91 = 4;
    public static final int attr92 = 20;
    public static final int attr93 = 4;
    public static final int attr94 = 10;
    public static final int attr95 = 46;
    public static final int attr96 = 9;
    public static final int attr97 = 5;
    public static final int attr98 = 5;
    public static final int attr99 = 12;
    public static final int attr100 = 47;
    public static final int attr101 = 10;
    public static final int attr102 = 6;
    public static final int attr103 = 1;
    public static final int attr104 = 6;
    public static final int attr105 = 14;
    public static final int attr106 = 48;
    public static final int attr107 = 11;
    public static final int attr108 = 2;
    public static final int attr109 = 7;
    public static final int attr110 = 49;
    public static final int attr111 = 0;
    public static final int attr112 = 3;
    public static final int attr113 = 8;
    public static final int attr114 = 0;
    public static final int attr115 = 50;
    public static final int attr116 = 3;
    public static final int attr117 = 1;
    public static final int attr118 = 4;
    public static final int attr119 = 9;
    public static final int attr120 = 51;
    public static final int attr121 = 5;
    /**
     * Runs restart from 0 close together here: attr122, attr124, attr125 and attr127 are all 0,
     * and attr128, attr130, attr131 and attr133 are all 1.
     */
    public static final int attr122 = 0;
    public static final int attr123 = 54;
    public static final int attr124 = 0;
    public static final int attr125 = 0;
    public static final int attr126 = 6;
    public static final int attr127 = 0;
    public static final int attr128 = 1;
    public static final int attr129 = 55;
    public static final int attr130 = 1;
    public static final int attr131 = 1;
    public static final int attr132 = 7;
    public static final int attr133 = 1;
    public static final int attr134 = 2;
    public static final int attr135 = 56;
    public static final int attr136 = 2;
    public static final int attr137 = 2;
    public static final int attr138 = 8;
    public static final int attr139 = 2;
    public static final int attr140 = 3;
    public static final int attr141 = 57;
    public static final int attr142 = 3;
    public static final int attr143 = 3;
    public static final int attr144 = 3;
    public static final int attr145 = 4;
    public static final int attr146 = 58;
    public static final int attr147 = 0;
    public static final int attr148 = 4;
    public static final int attr149 = 4;
    public static final int attr150 = 0;
    public static final int attr151 = 4;
    public static final int attr152 = 5;
    public static final int attr153 = 59;
    public static final int attr154 = 1;
    public static final int attr155 = 5;
    public static final int attr156 = 5;
    public static final int attr157 = 1;
    public static final int attr158 = 5;
    public static final int attr159 = 6;
    public static final int attr160 = 60;
    public static final int attr161 = 2;
    public static final int attr162 = 6;
    public static final int attr163 = 6;
    public static final int attr164 = 2;
    public static final int attr165 = 6;
    public static final int attr166 = 7;
    /**
     * 61 is the largest value of any constant in this class. Of the arrays below, only
     * styleableGroupV3, with 62 entries, has a slot 61. Used as a position in any shorter array,
     * this value makes Java throw ArrayIndexOutOfBoundsException.
     */
    public static final int attr167 = 61;
    public static final int attr168 = 3;
    public static final int attr169 = 7;
    public static final int attr170 = 7;
    public static final int attr171 = 3;
    public static final int attr172 = 7;
    public static final int attr173 = 8;
    public static final int attr174 = 4;
    public static final int attr175 = 8;
    public static final int attr176 = 8;
    public static final int attr177 = 4;
    public static final int attr178 = 9;
    public static final int attr179 = 0;
    public static final int attr180 = 5;
    public static final int attr181 = 9;
    public static final int attr182 = 9;
    public static final int attr183 = 5;
    public static final int attr184 = 0;
    public static final int attr185 = 10;
    public static final int attr186 = 1;
    public static final int attr187 = 6;
    public static final int attr188 = 10;
    public static final int attr189 = 10;
    public static final int attr190 = 6;
    public static final int attr191 = 1;
    public static final int attr192 = 11;
    public static final int attr193 = 2;
    public static final int attr194 = 7;
    public static final int attr195 = 11;
    public static final int attr196 = 11;
    public static final int attr197 = 7;
    public static final int attr198 = 2;
    public static final int attr199 = 12;
    public static final int attr200 = 12;
    public static final int attr201 = 12;
    public static final int attr202 = 8;
    public static final int attr203 = 3;
    public static final int attr204 = 13;
    public static final int attr205 = 0;
    public static final int attr206 = 13;
    public static final int attr207 = 15;
    public static final int attr208 = 9;
    public static final int attr209 = 4;
    public static final int attr210 = 14;
    public static final int attr211 = 1;
    public static final int attr212 = 14;
    public static final int attr213 = 16;
    public static final int attr214 = 5;
    public static final int attr215 = 15;
    public static final int attr216 = 15;
    public static final int attr217 = 0;
    public static final int attr218 = 6;
    public static final int attr219 = 16;
    public static final int attr220 = 0;
    public static final int attr221 = 16;
    public static final int attr222 = 0;
    public static final int attr223 = 1;
    public static final int attr224 = 7;
    public static final int attr225 = 17;
    public static final int attr226 = 1;
    public static final int attr227 = 17;
    public static final int attr228 = 2;
    public static final int attr229 = 8;
    public static final int attr230 = 18;
    public static final int attr231 = 2;
    public static final int attr232 = 18;
    public static final int attr233 = 0;
    public static final int attr234 = 3;
    public static final int attr235 = 9;
    public static final int attr236 = 19;
    public static final int attr237 = 3;
    public static final int attr238 = 19;
    public static final int attr239 = 1;
    public static final int attr240 = 4;
    public static final int attr241 = 10;
    public static final int attr242 = 20;
    public static final int attr243 = 4;
    public static final int attr244 = 20;
    public static final int attr245 = 8;
    public static final int attr246 = 11;
    public static final int attr247 = 21;
    public static final int attr248 = 5;
    public static final int attr249 = 21;
    public static final int attr250 = 0;
    public static final int attr251 = 9;
    public static final int attr252 = 12;
    public static final int attr253 = 22;
    public static final int attr254 = 6;
    public static final int attr255 = 22;
    public static final int attr256 = 1;
    public static final int attr257 = 13;
    public static final int attr258 = 23;
    public static final int attr259 = 23;
    public static final int attr260 = 2;
    public static final int attr261 = 0;
    public static final int attr262 = 14;
    public static final int attr263 = 24;
    public static final int attr264 = 0;
    public static final int attr265 = 24;
    public static final int attr266 = 1;
    public static final int attr267 = 15;
    public static final int attr268 = 25;
    public static final int attr269 = 1;
    public static final int attr270 = 25;
    public static final int attr271 = 0;
    public static final int attr272 = 16;
    public static final int attr273 = 26;
    public static final int attr274 = 2;
    public static final int attr275 = 26;
    public static final int attr276 = 0;
    public static final int attr277 = 17;
    public static final int attr278 = 27;
    public static final int attr279 = 3;
    public static final int attr280 = 27;
    public static final int attr281 = 0;
    public static final int attr282 = 1;
    public static final int attr283 = 18;
    public static final int attr284 = 28;
    public static final int attr285 = 4;
    public static final int attr286 = 28;
    public static final int attr287 = 1;
    public static final int attr288 = 19;
    public static final int attr289 = 29;

    /**
     * Every array below lists its entries in ascending order, with the entries under 17 million
     * ahead of those above 2.13 billion; the largest, 2130969633, still fits in a signed int,
     * whose limit is 2147483647. This array has 8 entries, so valid positions are 0 to 7. Its
     * entry 2130968966 also appears in styleableGroupU, styleableGroupW0, styleableGroupX1 and
     * styleableGroupW2Upper.
     */
    public static final int[] styleableGroupA = {
        16842964, 16843919, 16844096, 2130968966, 2130968989, 2130969204, 2130969205, 2130969458
    };

    /**
     * Two entries, so only positions 0 and 1 exist; a constant such as attr3, which is 2, would
     * already be out of range here.
     */
    public static final int[] styleableGroupJ = {
        2130969201, 2130969202
    };

    /**
     * Seven entries, all in the upper band, so positions 0 to 6 are valid.
     */
    public static final int[] styleableGroupM = {
        2130968715, 2130968725, 2130968727, 2130969070, 2130969267, 2130969322, 2130969609
    };

    /**
     * Twelve entries, valid positions 0 to 11; all are in the upper band.
     */
    public static final int[] styleableGroupU = {
        2130968723, 2130968966, 2130969096, 2130969099, 2130969101, 2130969102, 2130969105, 2130969117, 2130969118, 2130969119, 2130969126, 2130969292
    };

    /**
     * Thirteen entries, the first from the lower band. 2130968723 sits at position 0 in
     * styleableGroupU but at position 1 here, so a position that reaches a value in one array does
     * not reach the same value in another.
     */
    public static final int[] styleableGroupH = {
        16843840, 2130968723, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968740, 2130968741, 2130968742, 2130969050, 2130969413, 2130969416
    };

    /**
     * Thirteen entries, the first two from the lower band, so positions 0 to 12 are valid.
     */
    public static final int[] styleableGroupUpper = {
        16843071, 16843072, 2130968779, 2130968780, 2130968781, 2130968783, 2130968784, 2130968785, 2130968881, 2130968882, 2130968883, 2130968884, 2130968885
    };

    /**
     * Forty-one entries, the second longest array here, so positions run from 0 to 40. The first
     * six entries are from the lower band, and 16842804 also opens styleableGroupF2 and
     * styleableGroupE5.
     */
    public static final int[] styleableGroupW = {
        16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968801, 2130968802, 2130968803, 2130968804, 2130968806, 2130968807, 2130968808, 2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130968816, 2130968821, 2130968822, 2130968823, 2130968825, 2130968830, 2130968831, 2130968832, 2130968833, 2130968834, 2130968835, 2130968836, 2130968978, 2130969061, 2130969074, 2130969078, 2130969396, 2130969413, 2130969416, 2130969424, 2130969537, 2130969546
    };

    public static final int[] styleableGroupL0 = {
        2130968800, 2130968817, 2130968818, 2130968819, 2130969411, 2130969430, 2130969431
    };

    /**
     * Two entries; 2130968732 at position 0 is also the only entry of styleableGroupM1.
     */
    public static final int[] styleableGroupT0 = {
        2130968732, 2130968733
    };

    /**
     * Seventeen entries, valid positions 0 to 16, with a single lower-band value at position 0.
     */
    public static final int[] styleableGroupW0 = {
        16842766, 2130968723, 2130968724, 2130968746, 2130968966, 2130968978, 2130969004, 2130969005, 2130969061, 2130969071, 2130969270, 2130969375, 2130969396, 2130969413, 2130969416, 2130969424, 2130969606
    };

    public static final int[] styleableGroupM1 = {
        2130968732
    };

    /**
     * Two entries, so positions 0 and 1 only.
     */
    public static final int[] styleableGroupO1 = {
        2130969113, 2130969209
    };

    /**
     * Three entries: two from the lower band, then 2130969047.
     */
    public static final int[] styleableGroupR1 = {
        16843017, 16843264, 2130969047
    };

    /**
     * A single lower-band entry, so only position 0 exists.
     */
    public static final int[] styleableGroupV1 = {
        16843296
    };

    /**
     * Twenty-one entries, positions 0 to 20, with six lower-band values first.
     */
    public static final int[] styleableGroupX1 = {
        16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968723, 2130968724, 2130968895, 2130968966, 2130969072, 2130969075, 2130969076, 2130969077, 2130969079, 2130969080, 2130969396, 2130969413, 2130969416, 2130969460, 2130969461
    };

    /**
     * Nine entries, positions 0 to 8, with one lower-band value first.
     */
    public static final int[] styleableGroupR1Upper = {
        16843277, 2130968922, 2130968923, 2130968924, 2130968925, 2130969386, 2130969631, 2130969632, 2130969633
    };

    /**
     * Ten entries; the four lower-band values 16843191 to 16843194 are the same four that follow
     * the first entry of styleableGroupX1, at positions 0 to 3 here and 1 to 4 there.
     */
    public static final int[] styleableGroupA2 = {
        16843191, 16843192, 16843193, 16843194, 2130969097, 2130969106, 2130969107, 2130969114, 2130969115, 2130969119
    };

    /**
     * Ten entries, positions 0 to 9, with one lower-band value first.
     */
    public static final int[] styleableGroupL2 = {
        16843237, 2130968782, 2130968801, 2130968803, 2130969396, 2130969413, 2130969416, 2130969454, 2130969460, 2130969461
    };

    /**
     * Same two values as styleableGroupW2, but each initializer creates its own array object, so a
     * write into one leaves the other unchanged.
     */
    public static final int[] styleableGroupT2 = {
        2130968777, 2130969607
    };

    public static final int[] styleableGroupW2 = {
        2130968777, 2130969607
    };

    /**
     * Both values, 2130969413 and 2130969416, also appear in styleableGroupH, styleableGroupW,
     * styleableGroupW0, styleableGroupX1, styleableGroupL2 and styleableGroupV3.
     */
    public static final int[] styleableGroupZ2 = {
        2130969413, 2130969416
    };

    /**
     * Two entries. styleableGroupF2 holds the same pair after an extra leading value, so 16844159
     * is at position 0 here but at position 1 there, and 2130969208 is at position 1 here but at
     * position 2 there.
     */
    public static final int[] styleableGroupC2 = {
        16844159, 2130969208
    };

    public static final int[] styleableGroupF2 = {
        16842804, 16844159, 2130969208
    };

    /**
     * A single entry, so only position 0 exists.
     */
    public static final int[] styleableGroupJ2 = {
        2130968739
    };

    /**
     * Ten entries counting up from 2130968890 to 2130968900 with 2130968895 left out; that value
     * appears in styleableGroupX1 instead.
     */
    public static final int[] styleableGroupL2Upper = {
        2130968890, 2130968891, 2130968892, 2130968893, 2130968894, 2130968896, 2130968897, 2130968898, 2130968899, 2130968900
    };

    /**
     * Eight entries, positions 0 to 7, with one lower-band value first.
     */
    public static final int[] styleableGroupW2Upper = {
        16843039, 2130968609, 2130968624, 2130968720, 2130968723, 2130968724, 2130968966, 2130969265
    };

    /**
     * Twenty-five entries, all in the upper band; they count up one by one from 2130969476 to
     * 2130969497, then continue from 2130969499 to 2130969501, so 2130969498 is not among them.
     */
    public static final int[] styleableGroupF3 = {
        2130969476, 2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485, 2130969486, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969499, 2130969500, 2130969501
    };

    /**
     * Sixteen entries: twelve from the lower band followed by four from the upper band, giving
     * positions 0 to 15.
     */
    public static final int[] styleableGroupF3Upper = {
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969036, 2130969045, 2130969508, 2130969541
    };

    /**
     * A single entry, so only position 0 exists.
     */
    public static final int[] styleableGroupT3 = {
        2130969539
    };

    /**
     * The longest array, with 62 entries, so positions run from 0 to 61, exactly the range the
     * constants above span. Three lower-band values come first, then mostly short consecutive runs
     * such as 2130968753 to 2130968763.
     */
    public static final int[] styleableGroupV3 = {
        16842766, 16842906, 16843088, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130968970, 2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130969057, 2130969058, 2130969059, 2130969060, 2130969064, 2130969065, 2130969066, 2130969067, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969358, 2130969359, 2130969360, 2130969371, 2130969372, 2130969373, 2130969413, 2130969416, 2130969446, 2130969447, 2130969448, 2130969449, 2130969450, 2130969468, 2130969469, 2130969470
    };

    /**
     * Three entries; 16842804 at position 0 is also the first entry of styleableGroupW and
     * styleableGroupF2.
     */
    public static final int[] styleableGroupE5 = {
        16842804, 2130968976, 2130968977
    };

}
