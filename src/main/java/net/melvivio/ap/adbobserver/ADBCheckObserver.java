package net.melvivio.ap.adbobserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ADBCheckObserver extends Service{
    private ObserverHandler handler = new ObserverHandler(this, this);
    private ADBCheckObserver service;

    static final byte[] keyBytes = {36, 113, 100, -86, -3, 5, 4, -6, -3, 13, -11, 11, -4, 13, -7, 6, -1, 2,
            -5, 13, 5, -5, 2, 7, -3, 4, 0, 6, -1, -15, 18, 3, 1, -13, 17, 7, -3, 6, -2, -11, 15, 3, 1, 4, 5, -8,
            1, 17, -7, 11, -11, -45, 2, 34, -32, 5, -3, 17, 4, -15, 9, -5, 6, 3, 4, -5, 6, -1, 0, 5, 4, -23, 15, 1,
            -8, 9, 71, -82, 7, 81, -67, -17, 21, 4, -16, 3, 17, 71, -82, 7, 1, 82, -65, -10, 4, 2, 14, -11, 12};

    static String hexToString(String hex) {
        byte[] bs = new byte[hex.length() / 2];
        int j, n;
        j = n = 0;
        while ((j << 1) < hex.length()) {
            int pos = j << 1;
            String value = hex.substring(pos, pos + 2);
            bs[n++] = Byte.parseByte(value, 16);
            j++;
        }
        return new String(bs);
    }

    // 키 테이블로 난독화된 문자열을 복원
    static String decodeText(int lengthOffset, int length, int offset) {
        byte[] key = keyBytes;
        byte[] out = new byte[length + 2];
        int value = 115 - lengthOffset;
        int index = offset + 4;
        int pos = 0;
        do {
            int next = index + 1;
            out[pos] = (byte) value;
            if (++pos == out.length) {
                return new String(out, 0).intern();
            }
            value += '\u0002' - key[next];
            index = next;
        } while (true);
    }



    static int seed = 0x24;

    static OnAdbCheckListener listener;
    static boolean running = false;
    public static int delayMillis = 3000;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        service = this;
        super.onStart(intent, startId);

        if(intent == null){
            try {
                finalize();
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }else{
            ADBCheckObserver.listener = (OnAdbCheckListener)intent.getSerializableExtra(decodeText(keyBytes[23],keyBytes[15] , 0x20+1+6));
            ADBCheckObserver.delayMillis = intent.getIntExtra(decodeText(-keyBytes[84], keyBytes[96], keyBytes[16]), 3000);

            // ADB 감지 실행
            running = true;
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, delayMillis);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // ADB 감지 중단
        running = false;
        handler.sendEmptyMessage(0);
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

}
