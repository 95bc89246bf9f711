package com.lordara.cpv;

import com.lordara.asn1.ASN1OID;
import com.lordara.x509.extensions.PolicyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A node of the valid policy tree of RFC 3280 path validation: its valid policy (with the
 * qualifiers), the criticality of the policies extension, and the policies it expects next.
 */
public class PolicyNode {

    private PolicyNode parent;
    private final ArrayList children = new ArrayList();
    private PolicyInfo policyInfo;
    private boolean critical;
    private final HashMap expectedPolicies = new HashMap();

    public PolicyNode getParent() {
        return parent;
    }

    public void setParent(PolicyNode parent) {
        this.parent = parent;
    }

    public void addChild(PolicyNode child) {
        children.add(child);
    }

    public Iterator getChildren() {
        return children.iterator();
    }

    public PolicyInfo getPolicyInfo() {
        return policyInfo;
    }

    public void setPolicyInfo(PolicyInfo policyInfo) {
        this.policyInfo = policyInfo;
    }

    public boolean isCritical() {
        return critical;
    }

    public void setCritical(boolean critical) {
        this.critical = critical;
    }

    public void addExpectedPolicy(ASN1OID policyId) {
        expectedPolicies.put(policyId, policyId);
    }

    /** The expected policy set, keyed (and valued) by policy OID. */
    public HashMap getExpectedPolicies() {
        return expectedPolicies;
    }

    public boolean hasExpectedPolicy(ASN1OID policyId) {
        return expectedPolicies.containsKey(policyId);
    }

    public boolean hasValidPolicy(ASN1OID policyId) {
        return policyInfo != null && policyInfo.getPolicyId().equals(policyId);
    }

    /** The root of the tree this node belongs to. */
    public PolicyNode getRoot() {
        PolicyNode node = this;
        while (node.parent != null) {
            node = node.parent;
        }
        return node;
    }

    public int getDepth() {
        int depth = 0;
        for (PolicyNode node = parent; node != null; node = node.parent) {
            depth++;
        }
        return depth;
    }

    /** This node and its subtree, one node a line, indented by indentLevel. */
    public String toString(int indentLevel) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < indentLevel; i++) {
            buf.append("  ");
        }
        buf.append(policyInfo == null ? "null" : policyInfo.getPolicyId().toString());
        buf.append(critical ? " (critical)" : "");
        buf.append(" expected=").append(expectedPolicies.keySet()).append('\n');
        for (Iterator itr = children.iterator(); itr.hasNext();) {
            buf.append(((PolicyNode) itr.next()).toString(indentLevel + 1));
        }
        return buf.toString();
    }

    public String toString() {
        return toString(0);
    }
}
