package unnamed;

/**
 * 서버종류
 *  - 접속하는 서버타입에 따라 분류함 
 */
public enum ServerType2{
	
	DEV_SERVER,		// 개발서버
	TEST_SERVER,	// 검증서버
  LIVE_SERVER   // 운영 서버

}
