/*
 * Declares 27 public int arrays, attrGroup1 to attrGroup27; ten are empty and the others hold one
 * to seven values, each non-empty one in ascending order.
 */
package attrs;

/**
 * Abstract with only static members, so callers read the arrays through the class name instead of
 * an instance.
 */
public abstract class StyleableAttrs {
    /**
     * final fixes only the reference; any caller can still overwrite elements, and every reader of
     * the array sees that change.
     */
    public static final int[] attrGroup1 = {};

    public static final int[] attrGroup2 = {16842931};

    public static final int[] attrGroup3 = {16843071};

    /**
     * Every non-empty group is sorted ascending, as here from 2130968625 to 2130969149; an edited
     * group keeps that rule only if new values go in their sorted place.
     */
    public static final int[] attrGroup4 = {2130968625, 2130968626, 2130968707,
                                            2130968828, 2130969070, 2130969149};

/**
 * Zero-length, like nine other groups: iterating does nothing and any index throws.
 */
public static final int[] attrGroup5 = {};

    public static final int[] attrGroup6 = { 16843033,
                                             2130969054, 2130969137,
                                             2130969138};

    public static final int[] attrGroup7 = {16843074, 2130969134,
                        2130969135, 2130969136};

    public static final int[] attrGroup8 = {16842804, 16843117,
                            16843118,
                            16843119, 16843120,
                            16843666, 16843667};

    public static final int[] attrGroup9 = {};
    public static final int[] attrGroup10 =  {};


    public static final int[] attrGroup11 = { 2130968614 };
    public static final int[] attrGroup12 = { 16843015,
                            2130968665, 2130968666};

    public static final int[] attrGroup13 = {};
    /**
     * Shares 16842931 with attrGroup2, as attrGroup16 and attrGroup27 share 16842960, so a value
     * alone does not identify its group.
     */
    public static final int[] attrGroup14 = {16842931,
                            16842996, 16842997,
                            16843137};

    public static final int[] attrGroup15 = {16843436, 16843437};
    public static final int[] attrGroup16 = {16842766,
                                             16842960,
                                             16843156,
                                             16843230,
                                             16843231,
                                             16843232};

    public static final int[] attrGroup17 = {};
public static final int[] attrGroup18 = {};


public static final int[] attrGroup19 = {16843126, 16843465,
                        2130968983};
    public static final int[] attrGroup20 = {2130968984, 2130968987};

    public static final int[] attrGroup21 = {};
    public static final int[] attrGroup22 = {16842930,
                            16843126, 16843131,
                            16843362, 2130968997};

    public static final int[] attrGroup23 = {};
public static final int[] attrGroup24 = {};

    public static final int[] attrGroup25 = {16842752, 16842970,
                             2130968985,
                             2130968986, 2130969129};

    public static final int[] attrGroup26 = {16842964,
                             2130968628, 2130968629};

    public static final int[] attrGroup27 = {16842960,
                        16842994, 16842995};
}
