/* Stand-in for the vendor SDK's SsdkUnsupportedException (see pass/Spass): type 0 = not a vendor device, 1 = SDK service not installed. */
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
    public static final int VENDOR_NOT_SUPPORTED = 0;
    public static final int LIBRARY_NOT_INSTALLED = 1;

    private final int type;

    public SsdkUnsupportedException(String message, int type) {
        super(message);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
