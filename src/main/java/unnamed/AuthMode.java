package unnamed;

public enum AuthMode {
  STAMP_AUTH_MODE, // 도장 인증모드
  MULTI_TOUCH_MODE // 멀티터치 인증모드
}
