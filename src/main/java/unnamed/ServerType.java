package unnamed;

/**
 * 개발/테스트/라이브 모드
 */
enum ServerType {
	DEV_SERVER,
	TEST_SERVER,
	LIVE_SERVER,
}
