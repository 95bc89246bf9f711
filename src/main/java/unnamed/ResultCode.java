/*
 * Maps server result codes to fixed message strings, which are written as Unicode escapes with the
 * readable text in trailing comments. Each constant pairs a code equal to its own name with a
 * message that the constructor sets once. findMessageByCode compares the given string with every
 * code in declaration order, ignoring case, and returns the first match's message or a fallback
 * text.
 */
package unnamed;

public enum ResultCode {
  R000("R000", "\uc131\uacf5"), // 성공
  R001("R001", "\uc870\ud68c\uacb0\uacfc \uc5c6\uc74c"), // 조회결과 없음
  R999("R999", "\uc2e4\ud328"), // 실패

  R100("R100", "\uc0ac\uc6a9\uad8c\ud55c \uc5c6\uc74c"), // 사용권한 없음
  R101("R101", "\uc774\ubbf8 \uac00\uc785\ub41c AccountId"), // 이미 가입된 AccountId
  R102("R102", "\uc774\ubbf8 \ub4f1\ub85d\ub41c \ud734\ub300\ud3f0 \ubc88\ud638"), // 이미 등록된 휴대폰 번호
  R103("R103", "\ud0c8\ud1f4 \ub610\ub294 \ube44\uc815\uc0c1 \uacc4\uc815"), // 탈퇴 또는 비정상 계정
  R104("R104", "\ud68c\uc6d0 \ubc0f \uacb0\uc81c\uc218\ub2e8\uc815\ubcf4 \uac80\uc99d\uc2e4\ud328"), // 회원 및 결제수단정보 검증실패

  R200("R200", "\uc11c\ubc84 \ub0b4\ubd80 \uc624\ub958"), // 서버 내부 오류
  R201("R201", "\uc704\ubcc0\uc870 HASH \uac80\uc99d \uc624\ub958"), // 위변조 HASH 검증 오류
  R202("R202", "\uc774\ubbf8 (\uc911\ubcf5) \ucc98\ub9ac\ub41c \uc694\uccad"), // 이미 (중복) 처리된 요청
  R203("R203", "SMS\uc778\uc99d\uc815\ubcf4 \ubd80\uc815\ud655"), // SMS인증정보 부정확
  R204("R204", "SMS\uc778\uc99d\ubc88\ud638 \uc624\ub958"), // SMS인증번호 오류
  R205("R205", "OTP \uc778\uc99d \uc624\ub958"), // OTP 인증 오류
  R206("R206", "PIN \uac80\uc99d \uc624\ub958"), // PIN 검증 오류
  R207("R207", "MPI \uac80\uc99d \uc624\ub958"), // MPI 검증 오류
  R208("R208", "\uacb0\uc81c \uc2b9\uc778 \uc2e4\ud328"), // 결제 승인 실패
  R209("R209", "contents \uc624\ub958, \uc1fc\ud551\ubab0\uad00\ub9ac\uc790 \ubb38\uc758"), // contents 오류, 쇼핑몰관리자 문의
  R210("R210", "DB \uc624\ub958"), // DB 오류
  R211("R211", "\uc138\uc158\ub9cc\ub8cc"), // 세션만료
  R212("R212", "\uce74\ub4dc\uc0ac \uc704\ubcc0\uc870 HASH \uac80\uc99d \uc624\ub958"), // 카드사 위변조 HASH 검증 오류
  R213("R213", "E2E \ubcf5\ud638\ud654 \uc624\ub958"), // E2E 복호화 오류

  R300("R300", "\ud544\uc218 Parameter \uc5c6\uc74c"), // 필수 Parameter 없음
  R301("R301", "Parameter \uac80\uc99d \uc2e4\ud328"), // Parameter 검증 실패

  R400("R400", "\uce74\ub4dc\uc0ac \uc11c\ubc84 \ud1b5\uc2e0\uc624\ub958"), // 카드사 서버 통신오류

  R500("R500", "\uc11c\ubc84 \ub2e4\uc6b4"), // 서버 다운
  R501("R501", "PUSH\ub97c \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4"), // PUSH를 실패하였습니다
  R502("R502",
      "\ub4f1\ub85d\ub41c \ud734\ub300\ud3f0 \ubc88\ud638\uac00 \uc544\ub2d9\ub2c8\ub2e4. \ud734\ub300\ud3f0 \ubc88\ud638\ub97c \ub2e4\uc2dc \ud55c \ubc88 \ud655\uc778\ud574\uc8fc\uc138\uc694."), // 등록된
  // 휴대폰 번호가 아닙니다.
  // 휴대폰 번호를
  // 다시 한 번 확인해주세요.
  R503("R503", "\ud734\ub300\ud3f0 \uc794\uc561\uc870\ud68c \uc2e4\ud328"), // 휴대폰 잔액조회 실패
  R504("R504", "\ud734\ub300\ud3f0 \uc794\uc561\uc870\ud68c \uc815\ubcf4\ubd80\uc815\ud655"), // 휴대폰 잔액조회 정보부정확
  R505("R505", "\ud734\ub300\ud3f0 \uc778\uc99d \uc2e4\ud328"), // 휴대폰 인증 실패
  R506("R506", "\ud734\ub300\ud3f0 \uacb0\uc81c \uc2e4\ud328"); // 휴대폰 결제 실패


  /**
   * Holds the same text as the constant's name, so R201 holds "R201"; lookups compare against this
   * value rather than against name().
   */
  private String code;
  /**
   * Human-readable text that getMessage and findMessageByCode return as is.
   */
  private String message;

  /**
   * Enum constructors are implicitly private, so the constants listed above are the complete set
   * of codes.
   */
  ResultCode(String code, String message) {
    this.code = code;
    this.message = message;
  }

  public String getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  /**
   * Returns a message for any input without throwing: null, empty and unmatched codes all yield
   * the fallback text.
   */
  public static String findMessageByCode(String code) {
    // Fallback returned for null, empty or unknown codes.
    String result = "unknow message";

    // Checking for null first keeps equalsIgnoreCase below from throwing a NullPointerException;
    // comparing with "" ignoring case matches only the empty string.
    if (code == null || "".equalsIgnoreCase(code))
      return result;

    // The chain covers all 32 constants in declaration order, so a miss runs 32 case-insensitive
    // comparisons. Example: "r203" fails every branch from R000 through R202, then matches R203
    // ignoring case and returns its message, while "R600" passes every branch and keeps the
    // fallback. A constant added to the enum is found here only after it gets its own branch.
    if (code.equalsIgnoreCase(R000.getCode())) result = R000.getMessage();
    else if (code.equalsIgnoreCase(R001.getCode())) result = R001.getMessage();
    else if (code.equalsIgnoreCase(R999.getCode())) result = R999.getMessage();
    else if (code.equalsIgnoreCase(R100.getCode())) result = R100.getMessage();
    else if (code.equalsIgnoreCase(R101.getCode())) result = R101.getMessage();
    else if (code.equalsIgnoreCase(R102.getCode())) result = R102.getMessage();
    else if (code.equalsIgnoreCase(R103.getCode())) result = R103.getMessage();
    else if (code.equalsIgnoreCase(R104.getCode())) result = R104.getMessage();
    else if (code.equalsIgnoreCase(R200.getCode())) result = R200.getMessage();
    else if (code.equalsIgnoreCase(R201.getCode())) result = R201.getMessage();
    else if (code.equalsIgnoreCase(R202.getCode())) result = R202.getMessage();
    else if (code.equalsIgnoreCase(R203.getCode())) result = R203.getMessage();
    else if (code.equalsIgnoreCase(R204.getCode())) result = R204.getMessage();
    else if (code.equalsIgnoreCase(R205.getCode())) result = R205.getMessage();
    else if (code.equalsIgnoreCase(R206.getCode())) result = R206.getMessage();
    else if (code.equalsIgnoreCase(R207.getCode())) result = R207.getMessage();
    else if (code.equalsIgnoreCase(R208.getCode())) result = R208.getMessage();
    else if (code.equalsIgnoreCase(R209.getCode())) result = R209.getMessage();
    else if (code.equalsIgnoreCase(R210.getCode())) result = R210.getMessage();
    else if (code.equalsIgnoreCase(R211.getCode())) result = R211.getMessage();
    else if (code.equalsIgnoreCase(R212.getCode())) result = R212.getMessage();
    else if (code.equalsIgnoreCase(R213.getCode())) result = R213.getMessage();
    else if (code.equalsIgnoreCase(R300.getCode())) result = R300.getMessage();
    else if (code.equalsIgnoreCase(R301.getCode())) result = R301.getMessage();
    else if (code.equalsIgnoreCase(R400.getCode())) result = R400.getMessage();
    else if (code.equalsIgnoreCase(R500.getCode())) result = R500.getMessage();
    else if (code.equalsIgnoreCase(R501.getCode())) result = R501.getMessage();
    else if (code.equalsIgnoreCase(R502.getCode())) result = R502.getMessage();
    else if (code.equalsIgnoreCase(R503.getCode())) result = R503.getMessage();
    else if (code.equalsIgnoreCase(R504.getCode())) result = R504.getMessage();
    else if (code.equalsIgnoreCase(R505.getCode())) result = R505.getMessage();
    else if (code.equalsIgnoreCase(R506.getCode())) result = R506.getMessage();

    return result;
  }
}
