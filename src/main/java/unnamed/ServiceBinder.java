/*
 * Connects the stub's three entry points to a ProviderInterfaceService. Registering stores the
 * given callback and then calls the registered hook. Unregistering stores null. Event requests are
 * forwarded unchanged to a static posting method.
 */
package unnamed;

import android.os.Bundle;

import com.sec.android.wallet.aidl.IWalletGearCallback;
import com.sec.android.wallet.v25.gear.service.ProviderInterfaceService;

public class ServiceBinder extends WalletGearServiceStub {
    final ProviderInterfaceService service;

    public ServiceBinder(final ProviderInterfaceService service) {
        super();
        this.service = service;
    }

    @Override
    public boolean registerCallback(final IWalletGearCallback callback) {
        // The callback is stored before onCallbackRegistered runs, and both register and
        // unregister always report true.
        ProviderInterfaceService.setCallback(this.service, callback);
        ProviderInterfaceService.onCallbackRegistered(this.service);
        return true;
    }

    @Override
    public boolean unregisterCallback(final IWalletGearCallback callback) {
        ProviderInterfaceService.setCallback(this.service, (IWalletGearCallback) null);
        return true;
    }

    @Override
    public void requestEvent(final Bundle bundle) {
        ProviderInterfaceService.postRequestEvent(bundle);
    }
}
