/*
 * Receives network responses for the coupon detail fragment and writes their results back into it.
 * The response code matches one of the message codes the fragment passes for its detail (10001),
 * retailer (10002) and /user coupon (10003) requests. The first branch copies the coupon fields
 * from the JSON payload and redraws the views. The second fills in the retailer name and icon and
 * updates the action bar. The third finishes a registration by opening the ticket detail screen.
 * The response tag decides the outcome: "0" is read as data, and most other tags go to the
 * fragment's error display.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sec.android.wallet.v25.nonpayment.cpg.view.activity.CpgOnlineCouponDetailActvity;
import com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity.TicketDetailActivity;

import org.json.JSONObject;

class CouponResponseHandler extends Handler {

	final OnlineCouponDetailFragment fragment;

	CouponResponseHandler(OnlineCouponDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Runs before any branching, so the progress shown before the requests is cleared for
		// every response, including a code that no branch handles.
		fragment.dismissProgressDialog();
		ApiResult response = null;
		try {
			response = (ApiResult) msg.obj;
		} catch (Exception e) {
		}

		final String ticketId = response.getTag();
		final int id = response.getCode();

		if (id == 10001) {

			// A tag other than "0" is passed to showApiError, and every coupon field keeps its
			// previous value.
			if (!ticketId.equalsIgnoreCase("0")) {
				fragment.showApiError(response, false);
			} else {
				JSONObject object = null;
				try {
					object = (JSONObject) response.getPayload();
				} catch (Exception ex) {
				}
				// Each key is read in its own try block because getString throws when a key is
				// missing. A missing key is only logged, that field keeps its old value, and the
				// remaining keys are still copied.
				try {
					fragment.couponName = object.getString("couponName");
				} catch (Exception ex) {
					LogUtil2.debug("OnlineCPGcouponDetailContentFragment", "there is no couponName");
				}
				try {
					fragment.description = object.getString("description");
				} catch (Exception ex) {
					LogUtil2.debug("OnlineCPGcouponDetailContentFragment", "there is no description");
				}
				// setDetailText is reached only when longDescription is present. It casts the host
				// activity, and a failed cast is caught and logged with the same message as a
				// missing key.
				try {
					fragment.longDescription = object
							.getString("longDescription");

					((CpgOnlineCouponDetailActvity) fragment.getActivity())
							.setDetailText(fragment.longDescription);
				} catch (Exception ex) {
					LogUtil2.debug("OnlineCPGcouponDetailContentFragment", "there is no longDescription");
				}
				try {
					fragment.faceValue = object.getString("faceValue");
				} catch (Exception ex) {
					LogUtil2.debug("OnlineCPGcouponDetailContentFragment", "there is no faceValue");
				}
				try {
					fragment.expireDate = object.getString("expireDate");
				} catch (Exception ex) {
					LogUtil2.debug("OnlineCPGcouponDetailContentFragment", "there is no expireDate");
				}
				try {
					fragment.displayBeforeDate = object
							.getString("displayBeforeDate");
				} catch (Exception ex) {
					LogUtil2.debug("OnlineCPGcouponDetailContentFragment", "there is no displayBeforeDate");
				}
				try {
					fragment.couponImgUrl = object.getString("couponImgUrl");
				} catch (Exception ex) {
					LogUtil2.debug("OnlineCPGcouponDetailContentFragment", "there is no couponImgUrl");
				}

				try {
					fragment.retailerName = object.getString("retailerName");
				} catch (Exception ex) {
					LogUtil2.debug("OnlineCPGcouponDetailContentFragment", "there is no retailerName");
				}
				try {
					fragment.retailerIconUrl = object
							.getString("retailerIconUrl");
				} catch (Exception ex) {
					LogUtil2.debug("OnlineCPGcouponDetailContentFragment", "there is no retailertIconUrl");
				}
				// Once ticketId is stored here, later taps on the use button call registerTicket
				// instead of updateCouponStatus.
				try {
					fragment.ticketId = object.getString("ticketId");
				} catch (Exception ex) {
					LogUtil2.debug("OnlineCPGcouponDetailContentFragment", "there is no ticketId");
				}
				try {
					fragment.updateDate = object.getString("updateDate");
				} catch (Exception ex) {
					LogUtil2.debug("OnlineCPGcouponDetailContentFragment", "there is no updateDate");
				}
				// The views are filled only while the activity exists and is not finishing,
				// because a response can arrive after the screen has started to close.
				if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
					fragment.populateViews();
				}
			}
		} else if (id == 10002) {
			// With a tag other than "0", the retailer data is skipped only while a network is
			// available. When offline, the payload is still read.
			if (!ticketId.equalsIgnoreCase("0")
					&& NetworkManager
							.isNetworkAvailable(fragment.getActivity()
									.getApplicationContext()))
				return;

			JSONObject object = null;
			try {
				object = (JSONObject) response.getPayload();
			} catch (Exception ex) {
			}
			try {
				fragment.retailerName = object.getString("retailerName");
			} catch (Exception ex) {
				LogUtil2.debug("OnlineCPGcouponDetailContentFragment", "there is no retailerName");
			}
			try {
				fragment.retailerIconUrl = object.getString("retailerIconUrl");
			} catch (Exception ex) {
				LogUtil2.debug("OnlineCPGcouponDetailContentFragment", "there is no retailertIconUrl");
			}
			// Sets the action bar title and starts the icon fetch using whatever retailer fields
			// are set at this point.
			fragment.updateRetailer(fragment.faceValue, fragment.retailerName,
					fragment.retailerIconUrl);
		} else if (id == 10003) {
			// On tag "0" a completion toast is always shown. The ticket screen opens only if the
			// payload holds a non-empty ticketId.
			if (ticketId.equalsIgnoreCase("0")) {
				ToastHelper.showToast(fragment.getActivity(),
						R.string.coupon_download_complete, Toast.LENGTH_SHORT);
				JSONObject object = (JSONObject) response
						.getPayload();
				if (object != null) {
					String code = object
							.optString("ticketId");
					// optString does not throw on a missing key, so this length check is what
					// stops the ticket screen from opening without an id.
					if (code != null && code.length() > 0) {
						Intent intent = new Intent(
								fragment.getActivity(),
								TicketDetailActivity.class);
						intent.putExtra(
								"TICKET_DETAIL_EXTRA_TICKET_ID",
								code);
						fragment.startActivity(intent);
						// Finishing the detail activity removes it from the back stack once the
						// ticket detail screen has been started.
						fragment.getActivity().finish();
					}

				}
			} else {
				// This tag gets the already-registered toast. Every other non-"0" tag gets the
				// generic API error.
				if (ticketId.equalsIgnoreCase("CPN1N3003")) {
					ToastHelper.showToast(fragment.getActivity(),
							R.string.coupon_already_registered,
							Toast.LENGTH_SHORT);
				} else {
					fragment.showApiError(response, false);
				}
			}
		}
	}
}
