/*
 * Runs a self-reposting check on the main looper's message queue while ADBCheckObserver.running is
 * true, using static state that the service's onStart sets: running, listener, delayMillis, and
 * the keyBytes and seed values that every decoded string comes from. Each pass reads one secure
 * setting and compares it with an expected value. On a match it runs a command and scans the
 * command's output for a marker, calling listener.onAdbDetected with the service once if the
 * marker is found. It then schedules the next pass after delayMillis. A pass that sees running
 * false posts nothing.
 */
package net.melvivio.ap.adbobserver;

import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

final class ObserverHandler extends Handler {
	/**
	 * A cleared reference makes the next pass return before posting again, which ends the loop.
	 */
	private WeakReference<ADBCheckObserver> observerRef;
	private ADBCheckObserver service;
	
	ObserverHandler(ADBCheckObserver observer, ADBCheckObserver service){
		this.observerRef = new WeakReference<ADBCheckObserver>(observer);
		this.service = service;
	}

	@Override
	public final void handleMessage(Message message) {
		ADBCheckObserver observer = observerRef.get();
        if (observer == null) {
            return;
        }

        if(ADBCheckObserver.running){
        	boolean adbEnabled = true;
        	// 0x19 | 0x24 is 61 and 61 & 0x56 is 20, so decodeText builds 22 characters (length +
        	// 2). hexToString turns these into an 11-character setting name by reading two hex
        	// digits per byte.
        	String key = ADBCheckObserver.decodeText(0x19 | ADBCheckObserver.seed, (0x19 | ADBCheckObserver.seed) & 0x56, ADBCheckObserver.keyBytes[30]);
        	String value = Settings.Secure.getString(service.getContentResolver(), ADBCheckObserver.hexToString(key));
        	adbEnabled = value.equals(ADBCheckObserver.hexToString(ADBCheckObserver.decodeText(64, ADBCheckObserver.keyBytes[26], -ADBCheckObserver.keyBytes[92])));
        	if(!adbEnabled){
        		key = ADBCheckObserver.decodeText(64, ADBCheckObserver.keyBytes[26], 64|ADBCheckObserver.keyBytes[26]);
        		// 비교 결과는 판정에 쓰이지 않음
        		value.equals(ADBCheckObserver.hexToString(key));
        	}

    		// The command runs only when the setting matched.
    		if(adbEnabled){
    			Process proc = null;
    			BufferedReader reader = null;
    			try {

    				Runtime runtime = Runtime.getRuntime();
    				// Addition binds tighter than |, so the offset is 0x10 | 0x27, which is 55.
    				proc = runtime.exec(ADBCheckObserver.hexToString(ADBCheckObserver.decodeText(0x18|ADBCheckObserver.seed, -ADBCheckObserver.keyBytes[45], 0x10 | ADBCheckObserver.seed + 3)));

    				reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
    				String line;
    				// Reading stops at the first line that contains the marker, so a pass notifies
    				// the listener at most once.
    				while((line = reader.readLine()) != null) {
    					if (line.contains(ADBCheckObserver.decodeText(ADBCheckObserver.keyBytes[26], ADBCheckObserver.keyBytes[31], ADBCheckObserver.keyBytes[96]))) {
    						ADBCheckObserver.listener.onAdbDetected(service);
    						break;
    					}
    				}
    			}catch(Exception e){
    				// Any Exception is caught here, including a failed exec or a null listener,
    				// and the message is still posted again below.
    				e.printStackTrace();
    				Log.e(ADBCheckObserver.decodeText(50, -ADBCheckObserver.keyBytes[45], 0x26|-ADBCheckObserver.keyBytes[45]), ADBCheckObserver.decodeText(30, 0x1B, 64+2));
    			}finally{
    				// The reader is closed before the process is destroyed, and both steps run
    				// even when the scan threw.
    				if(reader != null){
    					try {
    						reader.close();
    					}catch(Exception e){
    						e.printStackTrace();
    					}
    				}
    				if(proc != null){
    					proc.destroy();
    				}
    			}
    		}


            // delayMillis 간격으로 계속 실행
            sendEmptyMessageDelayed(0, ADBCheckObserver.delayMillis);
        }else{
            // onDestroy clears running, then removes this handler's messages, the one it sends too. A
            // pass that still sees running false posts nothing again, so the loop stops here.
            try {
                finalize();
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }

        super.handleMessage(message);
    }
}
