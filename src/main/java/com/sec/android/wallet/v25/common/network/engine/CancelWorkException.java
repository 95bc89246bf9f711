/*
 * Checked exception type that carries no message or cause of its own.
 */
package com.sec.android.wallet.v25.common.network.engine;

public class CancelWorkException extends Exception
{
  private static final long serialVersionUID = 1755778509598422974L;

  CancelWorkException() {}
}
