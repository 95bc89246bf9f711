/*
 * Holds two one-element attribute arrays, each paired with index 0 to read its single entry.
 */
package unnamed;

public final class CustomFontAttrs {
   public static final int[] CustomFontButton = new int[]{2130771969};
   public static final int CustomFontButton_customTextMargin = 0;
   public static final int[] CustomFontTextView = new int[]{2130771968};
   public static final int CustomFontTextView_customTextStyle = 0;
}
