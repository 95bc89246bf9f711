package com.lordara.core.wrapper.asn1;

/**
 * 알고리즘 식별자를 정의한다.<br><br>
 *
 * <hr>
 */
public class AlgorithmID extends com.lordara.asn1.useful.AlgorithmID {
}
