package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 결과 전달을 위한 Callback Interface
 */
public interface ResultCallback {
	/**
	 * SDK 결과가 반환된 후 전달될 callback
	 * @param code 서버 결과 코드
	 * @param message 사용자 메시지.
	 */
	public void onResult(final String code, final String message);

	/**
	 * JSON 결과 객체를 전달 받는다.
	 * @param data 전송된 JSON 결과 객체
	 */
	public void onJsonResult(final JSONObject data) throws JSONException ;
}
