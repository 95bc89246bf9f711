/*
 * Binder interface with one remote call that takes SKMSData and returns a string.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.quavotix.android.agent.SKMSData;

public interface SkmsAgent extends IInterface {
	String jobExecutorManager(SKMSData data) throws RemoteException;
}
