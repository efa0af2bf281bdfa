/*
 * Holds a one-element array of attribute resource ids, kept as a shared constant.
 */
package app.attr;

public abstract class AttrIds {

    public static final int[] styleAttrs = {2130969637};

}
