/*
 * Holds two fixed integer arrays of attribute ids as shared public constants.
 */
package app.attrs;

public abstract class AttrIds {
    public static final int[] groupAttrIds = {16842931, 2130968877, 2130968878, 2130968879, 2130968923, 2130968932, 2130968933};
    public static final int[] pairAttrIds = {2130968872, 2130969061};
}
