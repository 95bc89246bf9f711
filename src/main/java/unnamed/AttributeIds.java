/*
 * Lists three framework attribute IDs in a fixed order: name, id, then tag.
 */
package unnamed;

public class AttributeIds {
    public static final int[] attributes = new int[]{
            android.R.attr.name,    // 0x01010003
            android.R.attr.id,      // 0x010100d0
            android.R.attr.tag      // 0x010100d1
    };
}
