/*
 * Serializable holder that carries an ApiResult as an intent extra in EseManager's server-failure
 * broadcast.
 */
package com.sec.android.wallet.v25.payment.ese.engine;

import java.io.Serializable;

import unnamed.ApiResult;

public class SendVO implements Serializable {

  private static final long serialVersionUID = 1L;
  private ApiResult voData;

  SendVO(ApiResult voData) {
    super();
    this.voData = voData;
  }

  public ApiResult getVOData() {
    return voData;
  }

  public void setVOData(ApiResult voData) {
    this.voData = voData;
  }
}
