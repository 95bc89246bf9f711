package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/** The account app's service (AIDL com.msc.sa.aidl.ISAService): callback registration and the token/check requests. */
public interface SAService extends IInterface {
    String registerCallback(String clientId, String clientSecret, String packageName, SaCallback callback) throws RemoteException;

    boolean unregisterCallback(String registrationCode) throws RemoteException;

    boolean requestAccessToken(int requestId, String registrationCode, Bundle data) throws RemoteException;

    boolean requestChecklistValidation(int requestId, String registrationCode, Bundle data) throws RemoteException;

    boolean requestDisclaimerAgreement(int requestId, String registrationCode, Bundle data) throws RemoteException;

    boolean requestAuthCode(int requestId, String registrationCode, Bundle data) throws RemoteException;

    boolean requestSCloudAccessToken(int requestId, String registrationCode, Bundle data) throws RemoteException;

    boolean requestPasswordConfirmation(int requestId, String registrationCode, Bundle data) throws RemoteException;
}
