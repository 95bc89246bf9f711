package com.lordara.core.wrapper.cpv;

import com.lordara.cpv.exception.PathValidateException;

/**
 * 인증서 서명 검증 실패 예외 Wrapper<br><br>
 *
 * <hr>
 */
public class CertSigVerifyFailException extends PathValidateException {
}
