/*
 * One parsed TLV element as TlvRecord builds it. start is the offset of its tag, and end is the
 * offset just past its value, or past its declared content for a constructed node. depth counts
 * the open containers around it, and parent is the innermost of them.
 */
package unnamed;

public class TlvNode {
    public boolean constructed = false;
    public int depth = 0;
    public int end;
    public byte length;
    public TlvNode parent = null;
    public int start;
    public byte[] tag;
    public byte[] value;

    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("{\n");
        if (this.tag != null) {
            s.append("    tag : " + HexUtils2.bytesToHex(this.tag) + ",\n");
        } else {
            s.append("    tag : null,\n");
        }
        s.append("    length : " + HexUtils2.toUnsignedInt(this.length) + ",\n");
        if (this.value != null) {
            s.append("    value : " + HexUtils2.bytesToHex(this.value) + "\n");
        } else {
            s.append("    value : null\n");
        }
        s.append('}');
        return s.toString();
    }
}
