package unnamed;

/**
 * 스트로크 판단 모드들.
 * 1. 사용할 수 없는 상태 
 * 2. 준비 완료 상태
 * 3. 버튼 활성화 대기 상태
 */
public enum SlideMagicMode {
	/**
	 * Constants follow the order of the numbered states listed above.
	 */
	MAGIC_SLIDE_NONE,
	MAGIC_SLIDE_APPEAR,
	MAGIC_SLIDE_ACTIVATE,
}
