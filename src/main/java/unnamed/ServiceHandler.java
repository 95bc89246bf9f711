/*
 * Dispatches request bundles that arrive on a Handler by their integer requestCode. Messages whose
 * obj is not a Bundle, or whose bundle has no non-negative requestCode, are dropped without a
 * reply. While the service holds no callback, the handler asks for registration and parks the
 * bundle with storePendingRequest. Otherwise codes 0 to 12 each go to their own handleRequestCodeN
 * method, and whatever comes back is handed, together with the original bundle, to sendResult.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.gear.service.ProviderInterfaceService;

public class ServiceHandler extends Handler
{
    final ProviderInterfaceService service;

    public ServiceHandler(final ProviderInterfaceService service) {
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(final Message message) {
        System.currentTimeMillis();
        if (message.obj != null && message.obj instanceof Bundle) {
            final Bundle bundle = (Bundle)message.obj;
            Bundle response = null;
            // A missing key yields -1, which the check below treats like any other negative code,
            // so the message is ignored.
            final int requestCode = bundle.getInt("requestCode", -1);
            if (requestCode >= 0) {
                LogUtil2.debug("ProviderInterfaceService", "Request code : " + requestCode);
                // With no callback present nothing is dispatched, and sendResult is not called for
                // this message.
                if (ProviderInterfaceService.getCallback(this.service) == null) {
                    // no callback registered yet: ask for one and keep the request
                    ProviderInterfaceService.requestCallbackRegistration();
                    ProviderInterfaceService.storePendingRequest(bundle);
                }
                else {
                    // Codes 0, 2, 3 and 8 through 11 pass only the service; codes 1, 4 to 7 and 12
                    // also pass the request bundle.
                    switch (requestCode) {
                        case 0: {
                            response = ProviderInterfaceService.handleRequestCode0(this.service);
                            break;
                        }
                        case 1: {
                            response = ProviderInterfaceService.handleRequestCode1(this.service, bundle);
                            break;
                        }
                        case 2: {
                            response = ProviderInterfaceService.handleRequestCode2(this.service);
                            break;
                        }
                        case 3: {
                            response = ProviderInterfaceService.handleRequestCode3(this.service);
                            break;
                        }
                        case 4: {
                            // Example: requestCode 4 with a callback set calls
                            // handleRequestCode4(service, bundle), then hands its return value to
                            // sendResult.
                            response = ProviderInterfaceService.handleRequestCode4(this.service, bundle);
                            break;
                        }
                        case 5: {
                            response = ProviderInterfaceService.handleRequestCode5(this.service, bundle);
                            break;
                        }
                        case 6: {
                            response = ProviderInterfaceService.handleRequestCode6(this.service, bundle);
                            break;
                        }
                        case 7: {
                            response = ProviderInterfaceService.handleRequestCode7(this.service, bundle);
                            break;
                        }
                        case 8: {
                            response = ProviderInterfaceService.handleRequestCode8(this.service);
                            break;
                        }
                        case 9: {
                            response = ProviderInterfaceService.handleRequestCode9(this.service);
                            break;
                        }
                        case 10: {
                            response = ProviderInterfaceService.handleRequestCode10(this.service);
                            break;
                        }
                        case 11: {
                            response = ProviderInterfaceService.handleRequestCode11(this.service);
                            break;
                        }
                        case 12: {
                            response = ProviderInterfaceService.handleRequestCode12(this.service, bundle);
                            break;
                        }
                        // A non-negative code above 12 leaves response null, and sendResult is
                        // still called with that null response.
                        default: {
                            break;
                        }
                    }
                    // The request bundle goes along with the response, so sendResult receives both
                    // what was asked and what came back.
                    ProviderInterfaceService.sendResult(this.service, response, bundle);
                }
            }
        }
    }
}
