/*
 * Parses one TLV record into a flat list of TlvNode objects and looks values up by TlvTag.
 * parseRecords must run first; until then items is empty and every getter returns null. Lookups
 * scan the list in parse order and return the value of the first node whose tag maps to the
 * requested TlvTag, optionally limited by depth.
 */
package unnamed;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Stack;

public class TlvRecord {
    private byte[] rawRecord;
    private ArrayList<TlvNode> items;

    public TlvRecord(byte[] rawRecord) {
        this.items = new ArrayList();
        this.rawRecord = rawRecord;
    }

    public byte[] getApplicationAid() {
        return getValue(TlvTag.APPLICATION_AID);
    }

    /**
     * Only nodes at depth 0 or 1 count. The result is true when the first byte of the family value
     * is 32.
     */
    public boolean hasApplicationFamily() {
        byte[] familyFlag = getValueAtDepth(1, TlvTag.APPLICATION_FAMILTY);
        if (familyFlag != null) {
            return familyFlag[0] == (byte) 32;
        } else {
            return false;
        }
    }

    public String getApplicationAidHex() {
        byte[] appAid = getApplicationAid();
        return appAid == null ? null : HexUtils2.bytesToHex(appAid);
    }

    public String getPackageName() {
        byte[] pkgName = getValue(TlvTag.PACKAGENAME);
        return pkgName == null ? null : new String(pkgName);
    }

    public boolean isLifecycleStarted() {
        byte[] lifecycle = getValue(TlvTag.LIFECYCLE);
        // True only for the two-byte value 7, 1, whose hex text is "0701".
        return (lifecycle == null || !"0701".equalsIgnoreCase(HexUtils2.bytesToHex(lifecycle))) ? false : true;
    }

    public byte[] getBin() {
        return getValue(TlvTag.BIN);
    }

    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("{\n");
        if (this.rawRecord != null) {
            s.append("    m_byayRcord : " + HexUtils2.bytesToHex(this.rawRecord) + ",\n");
        } else {
            s.append("    m_byayRcord : null,\n");
        }
        if (getValue(TlvTag.APPLICATION_AID) != null) {
            s.append("    m_byayAID : " + HexUtils2.bytesToHex(getValue(TlvTag.APPLICATION_AID)) + ",\n");
        } else {
            s.append("    m_byayAID : null,\n");
        }
        if (getValue(TlvTag.LIFECYCLE) != null) {
            s.append("    m_byay9f70 : " + HexUtils2.bytesToHex(getValue(TlvTag.LIFECYCLE)) + ",\n");
        } else {
            s.append("    m_byay9f70 : null,\n");
        }
        if (getValue(TlvTag.PACKAGENAME) != null) {
            s.append("    m_byayWalletPkgName : " + new String(getValue(TlvTag.PACKAGENAME)) + "\n");
        } else {
            s.append("    m_byayWalletPkgName : null\n");
        }
        s.append('}');
        return s.toString();
    }

    /**
     * Only a null or one-byte record gets a ParseException; truncated data further in makes
     * arraycopy or indexing throw instead.
     */
    public void parseRecords() throws ParseException {
        if (this.rawRecord == null || this.rawRecord.length < 2) {
            throw new ParseException("invalid record data", 1);
        }
        int i = 0;
        Stack<TlvNode> containers = new Stack();
        // Stops when fewer than two bytes remain, since a tag and a length byte need at least two.
        while (this.rawRecord.length - 1 > i) {
            TlvNode item = new TlvNode();
            // A first tag byte with its low five bits all set starts a two-byte tag; every length
            // is a single byte.
            int tagLen = (this.rawRecord[i] & 31) == 31 ? 2 : 1;
            boolean ffae;
            if (tagLen == 2) {
                item.tag = new byte[2];
            } else {
                item.tag = new byte[1];
            }
            System.arraycopy(this.rawRecord, i, item.tag, 0, tagLen);
            item.start = i;
            i += tagLen;
            item.length = this.rawRecord[i];
            i++;
            if (tagLen != 2 || item.tag[0] != Byte.MAX_VALUE) {
                ffae = false;
            } else if (item.tag[1] == (byte) -103) {
                ffae = true;
            } else {
                ffae = false;
            }
            // Bit 32 of the first tag byte marks a constructed node, except tag 127, -103, which
            // is read as primitive. Example: 97, 5, 79, 3, a, b, c gives a constructed 97 node
            // with end 7, then a primitive 79 node at depth 1 with value a, b, c and end 7, after
            // which the 97 container is popped.
            if ((item.tag[0] & 32) != 32 || ffae) {
                // length is a signed byte, so a value is copied only for lengths 1 to 127.
                if (item.length > 0) {
                    item.value = new byte[item.length];
                    System.arraycopy(this.rawRecord, i, item.value, 0, item.length);
                    i += item.length;
                }
                item.end = i;
                if (!containers.isEmpty()) {
                    item.parent = containers.peek();
                    item.depth = containers.size();
                }
                TlvNode nodePeek = item.parent;
                while (nodePeek != null && nodePeek.end <= i) {
                    containers.pop();
                    nodePeek = nodePeek.parent;
                }
            } else {
                item.constructed = true;
                item.end = item.length + i;
                if (!containers.isEmpty()) {
                    item.parent = containers.peek();
                    item.depth = containers.size();
                }
                // An empty constructed node is not pushed, so it never becomes a parent.
                if (item.length > 0) {
                    containers.push(item);
                }
            }
            this.items.add(item);
        }
    }

    public byte[] getValue(TlvTag tag) {
        return getValueAtDepth(-1, tag);
    }

    /**
     * A negative depth matches any node. Constructed and empty nodes hold a null value, so a match
     * on one returns null even when a later node has the same tag.
     */
    public byte[] getValueAtDepth(int depth, TlvTag tag) {
        for (TlvNode item : this.items) {
            if ((depth < 0 || item.depth <= depth) && tag.equals(item.tag.length == 1 ? TlvTag.fromTagByte(item.tag[0]) : TlvTag.fromTagBytes(item.tag[0], item.tag[1]))) {
                return item.value;
            }
        }
        return null;
    }
}
