/*
 * Completes the connection started by EseManager.connectService. When the SE service connects, it
 * opens an eSE session, telling listeners that the module exists, and test-opens a logical channel
 * to the applet. Success sets serviceConnected and calls onSEServiceConnected on every listener,
 * while a failure clears it and calls onSEServiceConnectFailed. The probe channel and session are
 * closed at once, and later APDU calls open their own.
 */
package com.sec.android.wallet.v25.payment.ese.engine;

import com.sec.android.wallet.WalletApplication;

import java.util.Iterator;
import java.util.Locale;

import org.simalliance.openmobileapi.Channel;
import org.simalliance.openmobileapi.SEService;
import org.simalliance.openmobileapi.Session;

import unnamed.ApduUtils;
import unnamed.LogUtil2;
import unnamed.SecureElementUtils;

class SEServiceCallBack implements org.simalliance.openmobileapi.SEService.CallBack {
    final EseManager manager;

    SEServiceCallBack(EseManager manager) {
        this.manager = manager;
    }

    @Override
    public void serviceConnected(SEService service) {
        SecureElementUtils.log(EseManager.TAG,"serviceConnected()");

        Session session = null;
        Channel channel = null;

        try {
            session = manager.openEseSession(true /*hover enabled*/);

            // A null session, from a reader that exists but did not open, returns with no listener
            // callback and serviceConnected unchanged.
            if (session == null) {
                return;
            }
        } catch (Exception e) {
            manager.serviceConnected = false;
            Iterator<IEseServiceConnectListener> iterator = manager.connectListeners.iterator();
            while (iterator.hasNext()) {
                IEseServiceConnectListener listener = iterator.next();
                listener.onSEServiceConnectFailed();
            }
            e.printStackTrace();
            return;
        }

        try {
            channel = session.openLogicalChannel(ApduUtils.appletAid);
        } catch (SecurityException e) {
            e.printStackTrace();

            LogUtil2.debug(EseManager.TAG, "WalletApplication.mIsSkmsCalled : " +
                    WalletApplication.demoMode);

            String message = e.toString();

            // An access denial whose message does not say ARA-M is unavailable makes the SKMS
            // agent write a rule. Setting demoMode stops this branch from running again while the
            // flag stays true.
            if (WalletApplication.demoMode == false
                    && !(message.toLowerCase(Locale.ENGLISH).contains(
                    "ARA-M is not available"
                            .toLowerCase(Locale.ENGLISH)))) {
                manager.requestSkms();

                WalletApplication.demoMode = true;
            }

            manager.serviceConnected = false;

            Iterator<IEseServiceConnectListener> iterator = manager.connectListeners.iterator();
            while (iterator.hasNext()) {
                IEseServiceConnectListener listener = iterator.next();
                listener.onSEServiceConnectFailed();
            }

            manager.closeSession(session);
            return;
        } catch (Exception e) {
            manager.serviceConnected = false;
            Iterator<IEseServiceConnectListener> iterator = manager.connectListeners.iterator();
            while (iterator.hasNext()) {
                IEseServiceConnectListener listener = iterator.next();
                listener.onSEServiceConnectFailed();
            }
            manager.closeSession(session);
            e.printStackTrace();
            return;
        }

        manager.closeSession(session);
        manager.closeChannel(channel);

        // Set only after the probe channel opened, so a true value means the applet was reachable
        // at connect time.
        manager.serviceConnected = true;
        Iterator<IEseServiceConnectListener> iterator = manager.connectListeners.iterator();
        while (iterator.hasNext()) {
            IEseServiceConnectListener listener = iterator.next();
            listener.onSEServiceConnected();
        }

    }

}
