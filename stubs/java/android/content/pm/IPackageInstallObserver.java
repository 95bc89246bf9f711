/*
 * Stand-in for the hidden platform callback android.content.pm.IPackageInstallObserver, which
 * the SDK this build targets no longer has: the install result of PackageManager.installPackage.
 * Only the members the app uses: packageInstalled and the Binder Stub it extends.
 */
package android.content.pm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPackageInstallObserver extends IInterface {
    void packageInstalled(String packageName, int returnCode) throws RemoteException;

    abstract class Stub extends Binder implements IPackageInstallObserver {
        private static final String DESCRIPTOR = "android.content.pm.IPackageInstallObserver";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }
    }
}
