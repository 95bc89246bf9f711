package unnamed;

/**
 * Magic Finger 입력시 상태 모드들을 정의한다.
 */
public enum MagicMode {
	NO_MAGIC_MODE,
	MAGIC_FINGER_MODE,
	MAGIC_FINGER_WITHOUT_GUIDE_BUTTON_MODE,
	MAGIC_SLIDE_MODE,
}
