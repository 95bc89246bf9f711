package com.lordara.core.wrapper.cpv;

/**
 * 인증서 경로 검증 결과 Wrapper<br><br>
 *
 * <hr>
 */
public class CertPathValidateResult extends
        com.lordara.cpv.CertPathValidateResult {

}
