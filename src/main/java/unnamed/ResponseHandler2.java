/*
 * Handles the outcome of an SDK action request. A what of -1 carries the thrown exception, -2
 * carries an HTTP status in arg1, and 1 carries a JSON response, which goes to
 * EchossManager.handleResult. Each failure sends an error log named after the action step. When
 * error display was requested and a callback exists, the callback also receives code A001 with a
 * user message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * SDK Action 을 호출한 후 결과에 대한 처리를 담당하는 Handler
 */
public class ResponseHandler2 extends Handler {
	final EchossManager echo;
	ResultCallback callback = null;
	boolean showErrorMessage = false;
	boolean notifyOnSuccess = true;

	/**
	 * The caller must set this before a failure message arrives, because both error cases derive
	 * the step name from it.
	 */
	public String actionUrl = "";

	public ResponseHandler2(EchossManager echo, ResultCallback callback, boolean showErrorMessage) {
		this.echo = echo;
		this.callback = callback;
		this.showErrorMessage = showErrorMessage;
		this.notifyOnSuccess = true;
	}

	/**
	 * Action 실행 종료 후 결과를 전달 받아 처리한다.
	 */
	@Override
	public void handleMessage(Message msg) {
		String actionStep;

		switch(msg.what) {
		case -1 :
			Exception e = (Exception)msg.obj;
			if(showErrorMessage && callback != null) {
				callback.onResult("A001", "연결된 네트워크가 없습니다. Wi-Fi 네트워크에 연결하거나 모바일 데이터를 실행한 후 다시 시도하세요.");
			}

			// Turns "/app/EG1100.action" into "EG1100". replaceAll treats its pattern as a regex,
			// where "." matches any character followed by "action".
			actionStep = actionUrl.replaceAll(".action", "");
			int lastIndex = actionStep.lastIndexOf("/");
			if(lastIndex != -1) {
				actionStep = actionStep.substring(lastIndex + 1);
			}

			// The timeout exception is itself an IOException, so it must be tested first to be
			// logged as 0003 instead of 0001.
			if(e instanceof ConnectTimeoutException) {
				echo.sendErrorLog(actionStep, "0003", "연결된 네트워크가 없습니다. Wi-Fi 네트워크에 연결하거나 모바일 데이터를 실행한 후 다시 시도하세요.", TimeUtil.currentTimestamp());
			} else if(e instanceof IOException) {
				echo.sendErrorLog(actionStep, "0001", "연결된 네트워크가 없습니다. Wi-Fi 네트워크에 연결하거나 모바일 데이터를 실행한 후 다시 시도하세요.", TimeUtil.currentTimestamp());
			} else if(e instanceof ClientProtocolException) {
				echo.sendErrorLog(actionStep, "0002", "연결된 네트워크가 없습니다. Wi-Fi 네트워크에 연결하거나 모바일 데이터를 실행한 후 다시 시도하세요.", TimeUtil.currentTimestamp());
			} else {
				echo.sendErrorLog(actionStep, "0004", "연결된 네트워크가 없습니다. Wi-Fi 네트워크에 연결하거나 모바일 데이터를 실행한 후 다시 시도하세요.", TimeUtil.currentTimestamp());
			}
			break;
		case -2 :
			actionStep = actionUrl.replaceAll(".action", "");
			lastIndex = actionStep.lastIndexOf("/");
			if(lastIndex != -1) {
				actionStep = actionStep.substring(lastIndex + 1);
			}

			// HTTP failures are always logged as 0004 with the status in the message, for example
			// "HTTP RETURN : 500".
			echo.sendErrorLog(actionStep, "0004", "HTTP RETURN : " + msg.arg1, TimeUtil.currentTimestamp());

			if(showErrorMessage && callback != null) {
				callback.onResult("A001", "통신상태가 원활하지 않습니다. 네트워크 상태를 확인해 주시기 바랍니다.");
			}
			break;

		case 1 :
			// notifyOnSuccess is always true as the constructor sets it.
			echo.handleResult((JSONObject)msg.obj, callback, notifyOnSuccess);
			break;
		}
	}
}
