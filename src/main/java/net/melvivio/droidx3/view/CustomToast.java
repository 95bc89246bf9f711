/*
 * Shows a toast whose content is a layout looked up by name in the app's own package and inflated
 * once in the constructor. Each call to show re-applies centered placement and short duration,
 * then hands that same view to the base toast.
 */
package net.melvivio.droidx3.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

public final class CustomToast extends Toast {
    private View view;
    private LayoutInflater inflater;
    private Context context;

    public CustomToast(final Context context) {
        super(context);

        this.context = context;
        // The service name is rebuilt by decodeString and the result is cast to LayoutInflater, so
        // a null result makes the next line throw.
        inflater = (LayoutInflater) this.context.getSystemService(decodeString(0, 15, 0).intern());
        // Both the layout name and its resource type come from the table. seed is odd, so 1 & seed
        // is 1 and the name is 12 bytes long. If getIdentifier finds nothing it returns 0 and
        // inflate throws, so the layout must exist in this package.
        view = inflater.inflate(this.context.getResources().getIdentifier(decodeString(1 & seed, stringData[9], stringData[9] - 3).intern(), decodeString(-stringData[18], -stringData[18] - 4, -stringData[18] - 4 + 1).intern(), this.context.getPackageName()), null);
    }

    @Override
    public final void show() {
        setGravity(Gravity.CENTER, 0, 0);
        setDuration(Toast.LENGTH_SHORT);
        // The view is set here rather than in the constructor, so the same inflated view is
        // attached on every show call.
        setView(view);
        super.show();
    }

    // Rebuilds a string from the table: each byte is the previous one shifted by the next table entry.
    private static String decodeString(int sizeKey, int start, final int base) {
        byte[] data = stringData;
        // sizeKey fixes the output length: 0 gives 15 bytes and 1 gives 12.
        int length = 15 - sizeKey * 3;
        byte[] buffer = new byte[length];
        int last = length - 1;
        int index = start + 4;
        int value = 108 - (base << 3);
        int pos = 0;

        while(true) {
            // index is bumped before each step, so the first added entry is data[start + 5]. value
            // starts at 108 minus base times 8.
            index++;
            buffer[pos] = (byte) value;
            if(pos == last) {
                // The hibyte constructor turns each byte into a char with a zero high byte.
                return new String(buffer, 0);
            }
            pos++;
            value = value + data[index] + 1;
        }
    }

    private static int seed = 23;
    private static final byte[] stringData = {
            7, -89, -64, 125, -12, 23, -11, 5, -2, 4, -9, 10, 2, -9, -9, 9, 4, 5, -3, -4, -12,
            23, -11, 5, -2, -22, 9, 4, -9, 5, -12, 18, -16, 12,
    };
}
