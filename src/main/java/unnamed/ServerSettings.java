package unnamed;

public class ServerSettings {
	
	public static String serviceCode = "S020";

	/** The key the stamp server knows this app by (sent with the device registration, EG1100). */
	public static String appKey = "";
	
	/**
	 * Value
	 * 
	 * option 1  : ServerType2.DEV_SERVER
	 * option 2  : ServerType2.TEST_SERVER
	 * option 3  : ServerType2.LIVE_SERVER
	 */
	public static ServerType2 serverType = ServerType2.TEST_SERVER;
	
	/**
	 * * Value
	 * 
	 * option 1:  STAMP_AUTH_MODE : 도장 인증모드
	 * option 2: MULTI_TOUCH_MODE : 멀티터치 인증모드
	 */
	public static AuthMode authMode = AuthMode.STAMP_AUTH_MODE;
	
}
