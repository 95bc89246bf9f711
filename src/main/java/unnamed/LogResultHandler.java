/*
 * Receives the result of an SDK log upload and only writes its what code to the debug log; the
 * stored fields are not read here.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * SDK 로그 전달시 결과를 전달 받는 Handler
 */
@SuppressLint("HandlerLeak")
public class LogResultHandler extends Handler {
	final EchossManager echo;

	public String message = "";

	public LogResultHandler(EchossManager echo) {
		this.echo = echo;
	}

	@Override
	public void handleMessage(Message msg) {
		EchoLog.logMessage("Log Result : " + msg.what);
	}
}
