/*
 * Handles the outcome of an SDK network request. A failure clears EchossManager.requesting, stores
 * a result code and message in its static fields and reports both to the static listener. A JSON
 * success goes to processResponse.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SdkNetworkHandler extends Handler {
	final EchossManager echo;

	public String message = "";

	public SdkNetworkHandler(EchossManager echo) {
		this.echo = echo;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case -1 :
			EchossManager.requesting = false;
			Exception e = (Exception)msg.obj;
			// The code is reset before the exception is classified, so no earlier result is kept;
			// each branch then sets both the code and the message.
			EchossManager.resultCode = "";
			// The timeout exception is itself an IOException, so order matters. A timeout maps to
			// A001, other I/O errors to 0001, and any remaining exception to 0004.
			if(e instanceof ConnectTimeoutException) {
				EchossManager.resultCode = "A001";
				EchossManager.resultMessage = "연결된 네트워크가 없습니다. Wi-Fi 네트워크에 연결하거나 모바일 데이터를 실행한 후 다시 시도하세요.";
			} else if(e instanceof IOException) {
				EchossManager.resultCode = "0001";
				EchossManager.resultMessage = "연결된 네트워크가 없습니다. Wi-Fi 네트워크에 연결하거나 모바일 데이터를 실행한 후 다시 시도하세요.";
			} else if(e instanceof ClientProtocolException) {
				EchossManager.resultCode = "0002";
				EchossManager.resultMessage = "연결된 네트워크가 없습니다. Wi-Fi 네트워크에 연결하거나 모바일 데이터를 실행한 후 다시 시도하세요.";
			} else {
				EchossManager.resultCode = "0004";
				EchossManager.resultMessage = "연결된 네트워크가 없습니다. Wi-Fi 네트워크에 연결하거나 모바일 데이터를 실행한 후 다시 시도하세요.";
			}

			EchossManager.listener.onMessage(EchossManager.resultCode, EchossManager.resultMessage);
			break;

		// A failed HTTP status is reported the same way as a timeout, with code A001.
		case -2 :
			EchossManager.requesting = false;
			EchossManager.resultCode = "A001";
			EchossManager.resultMessage = "연결된 네트워크가 없습니다. Wi-Fi 네트워크에 연결하거나 모바일 데이터를 실행한 후 다시 시도하세요.";
			EchossManager.listener.onMessage(EchossManager.resultCode, EchossManager.resultMessage);

			break;

		case 1 :
			echo.processResponse((JSONObject)msg.obj);
			break;
		}
	}
}
