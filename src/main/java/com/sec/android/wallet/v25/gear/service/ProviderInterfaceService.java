/*
 * Answers ticket, image, alert, account and version requests from a bound client and pushes ticket
 * events to it, using Android Bundles keyed by an integer requestCode. The static send* methods
 * and the incoming bridge calls both feed requestEvent. When an instance is running, requestEvent
 * hands the bundle to this service's handler; otherwise it queues the bundle in pendingBundles and
 * broadcasts a wake-up intent. The static handleRequestCodeN bridges let the helper classes reach
 * the private builders, and each builder reads the wallet content provider while a temporary read
 * grant is held for the provider package. sendResponse delivers results through the registered
 * callback, requeuing the request when no callback is set or the remote call fails, and
 * flushPending replays the queue once a callback registers.
 */
package com.sec.android.wallet.v25.gear.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.common.io.ByteStreams;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.aidl.IWalletGearCallback;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CardDataUtil;
import unnamed.SkinTemplate;
import unnamed.SkinItem;
import unnamed.Ticket;
import unnamed.AlertList;
import unnamed.BarcodeItem2;
import unnamed.DateItem;
import unnamed.Component2;
import unnamed.IconComponent;
import unnamed.ImageComponent;
import unnamed.TextComponent;
import unnamed.TimeComponent;
import unnamed.ComponentMap;
import unnamed.ProductType;
import unnamed.WalletGearServiceStub;
import unnamed.SamsungAccountManager;
import unnamed.LogUtil2;
import unnamed.CarrierInfo;
import unnamed.WalletProperties;
import unnamed.TicketFieldMaps;
import unnamed.ServiceBinder;
import unnamed.ServiceHandler;
import unnamed.SignOutReceiver;

/**
 * Service class for Gear Communication
 */

public class ProviderInterfaceService extends Service {
    /**
     * Static handle to the live service, set in onCreate and cleared in onDestroy. requestEvent
     * tests it to choose between posting to the handler and queueing.
     */
    private static ProviderInterfaceService instance = null;
    /**
     * Requests waiting for a running service or a registered callback. It is static, so it
     * outlives any single service instance. The 50 is only the initial capacity, not a limit.
     */
    private static ArrayList<Bundle> pendingBundles = new ArrayList<Bundle>(50);

    /**
     * Remote callback set through setCallback. sendResponse treats null as not connected and
     * queues the request instead of delivering it.
     */
    private  IWalletGearCallback callback = null;

    /**
     * Binder returned by onBind, constructed with this service.
     */
    private WalletGearServiceStub serviceBinder = new ServiceBinder(this);

    /**
     * Created in onCreate, set to null in onDestroy, and recreated on demand by getAccountUser.
     */
    private SamsungAccountManager accountManager = null;

    /**
     * Receives each request bundle as the obj of message 0 posted by requestEvent; constructed
     * with this service.
     */
    private final Handler handler = new ServiceHandler(this);

    /**
     * Registered for the account sign-out action in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver signOutReceiver = new SignOutReceiver(this);

    // Entry points used by the binder, handler and sign-out receiver classes
    public static Bundle handleRequestCode1(ProviderInterfaceService service, Bundle request) {
        return service.getTicketDetail(request);
    }

    /**
     * Stores the callback and returns it unchanged. It does not replay queued requests;
     * onCallbackRegistered does that through flushPending.
     */
    public static IWalletGearCallback setCallback(ProviderInterfaceService service, IWalletGearCallback callback) {
        service.callback = callback;
        return callback;
    }

    /**
     * Follows the same routing as every other sender: the handler if a service instance exists,
     * otherwise the queue plus a wake-up broadcast.
     */
    public static void postRequestEvent(Bundle data) {
        requestEvent(data);
    }

    public static void onCallbackRegistered(ProviderInterfaceService service) {
        service.flushPending();
    }

    public static void sendResult(ProviderInterfaceService service, Bundle result, Bundle data) {
        service.sendResponse(result, data);
    }

    public static Bundle handleRequestCode4(ProviderInterfaceService service, Bundle request) {
        return service.getTicketImages(request);
    }

    public static IWalletGearCallback getCallback(ProviderInterfaceService service) {
        return service.callback;
    }

    /**
     * A null bundle is silently dropped by addPending.
     */
    public static void storePendingRequest(Bundle data) {
        addPending(data);
    }

    public static Bundle handleRequestCode0(ProviderInterfaceService service) {
        return service.checkAccount();
    }

    public static Bundle handleRequestCode7(ProviderInterfaceService service, Bundle data) {
        return service.buildGeofenceResult(data);
    }

    public static Bundle handleRequestCode2(ProviderInterfaceService service) {
        return service.getTicketDetails();
    }

    public static Bundle handleRequestCode6(ProviderInterfaceService service, Bundle data) {
        return service.buildDateAlertResult(data);
    }

    public static void requestCallbackRegistration() {
        sendWakeupBroadcast();
    }

    public static Bundle handleRequestCode3(ProviderInterfaceService service) {
        return service.getTicketList();
    }

    public static Bundle handleRequestCode5(ProviderInterfaceService service, Bundle data) {
        return service.buildTicketsResult(data);
    }

    public static Bundle handleRequestCode8(ProviderInterfaceService service) {
        return service.buildLogoutResult();
    }

    public static Bundle handleRequestCode12(ProviderInterfaceService service, Bundle data) {
        return service.getGearVersionResult(data);
    }

    public static Bundle handleRequestCode9(ProviderInterfaceService service) {
        return service.buildRefreshResult();
    }

    public static Bundle handleRequestCode10(ProviderInterfaceService service) {
        return service.buildServiceCodeResult();
    }

    public static Bundle handleRequestCode11(ProviderInterfaceService service) {
        return service.buildLoginResult();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same binder object held in serviceBinder.
        return this.serviceBinder;
    }

    @Override
    public void onCreate() {
    	// Published first, so requestEvent calls made during and after creation go to this
    	// instance's handler instead of the queue.
    	instance = this;
        this.accountManager = new SamsungAccountManager(WalletApplication.getInstance(), false);

        // The receiver's lifetime matches the service: it is registered here and removed in
        // onDestroy.
        registerSignOutReceiver();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        try {
            // Hands the stored callback to the binder's unregisterCallback. A RemoteException is
            // swallowed so the rest of teardown still runs.
            if (this.callback != null) {
                this.serviceBinder.unregisterCallback(this.callback);
            }
        } catch (RemoteException e) {}
        // Once this is cleared, new requests go to pendingBundles and trigger a wake-up broadcast
        // until a service is created again.
        instance = null;
        // getAccountUser rebuilds the manager if a call arrives after this point.
        this.accountManager = null;
        unregisterSignOutReceiver();
        super.onDestroy();
    }
    
    /**
     * Appends without deduplication, so a bundle queued twice is replayed twice.
     */
    private static void addPending(Bundle data) {
    	if(data != null)
    		pendingBundles.add(data);
    }
    
    private void flushPending()
    {
    	// Each queued bundle goes back through requestEvent; with a live instance it is posted to
    	// the handler in queue order. The list is cleared only after the whole loop.
    	if(pendingBundles.size() != 0)
    	{
    		for(Bundle bundle : pendingBundles)
    			requestEvent(bundle);
    		
    		pendingBundles.clear();
    	}
    }
    
    /**
     * Broadcasts the fixed wake-up action with no extras. The broadcast is skipped when the
     * application instance is not available.
     */
    private static void sendWakeupBroadcast() {

    	LogUtil2.info("ProviderInterfaceService", "sendWakeupBroadcast");

    	Intent intent = new Intent();
        intent.setAction("com.sec.android.wallet.GEAR_PROVIDER");
        WalletApplication app = WalletApplication.getInstance();
        if(app != null)
            app.sendBroadcast(intent);
    }
    
    /**
     * Routes one request in one of three ways. A null bundle is logged and dropped. With no
     * running instance, the bundle is queued and a wake-up is broadcast. Otherwise the bundle is
     * posted as the obj of message 0 on the instance's handler.
     */
    private static void requestEvent(Bundle data) {    	
    	
    	if (data == null) {    		
    		LogUtil2.info("ProviderInterfaceService", "requestEvent request bundle data is null!");    		
    	} else if (instance == null) {
    		addPending(data);
    		sendWakeupBroadcast();
    	} else {
			// The bundle goes out as the message object unchanged; no copy is made here.
			instance.handler.sendMessage(instance.handler.obtainMessage(0, data));
    	}
    }

    /**
     * Returns the stored account name only while the account manager reports an account, otherwise
     * null. Callers put this value directly into the user field of their results.
     */
    private String getAccountUser() {
        if (this.accountManager == null) {
            this.accountManager = new SamsungAccountManager(WalletApplication.getInstance(), false);
        }
        // The name comes from WalletProperties, not from the account manager; the manager only
        // decides whether there is a name to return.
        return this.accountManager.hasAccount() ? WalletProperties.getInstance().getSaaccountName(WalletApplication.getInstance()) : null;
    }
    
	/**
	 * Selects every ticket except those whose type and subtype both equal the COUPON_CPG pair. The
	 * two <> tests joined by OR reject a row only when both columns match. For example, a row with
	 * the COUPON_CPG category but a different subcategory is still returned. No sort order is
	 * requested.
	 */
	private Cursor queryTickets(String[] projection) {
		return WalletApplication.getInstance().getContentResolver().query(WalletContentProvider.TICKET_URI,
				projection,
				"TKT_TYPE" + " <> ? "
				+ " OR " + "TKT_SUBTYPE" + " <> ? ", 
				new String[] { 
					Integer.toString(ProductType.COUPON_CPG.getCategory()),
					Integer.toString(ProductType.COUPON_CPG.getSubcategory()) }, 
				null);
	}

	/**
	 * Returns a new array one slot longer, with arg in the last slot, and leaves the input as it
	 * was. For example, the eight id arguments become nine after one LIKE pattern is added.
	 */
	private static String[] appendArg(String[] args, String arg) {
		String[] result = Arrays.copyOf(args, args.length + 1);
		result[args.length] = arg;
		return result;
	}
    
    /**
     * Loads a ticket's stored images and returns them as byte arrays. resultCode is 0 only when at
     * least one non-empty file was read. Every other outcome, including a missing ticketId, yields
     * resultCode 1 with null data.
     */
    private Bundle getTicketImages(Bundle request) {
		String ticketId = request.getString("ticketId");
		String resourceName = request.getString("resourceName");
		
		Bundle result = null;
		
        if (TextUtils.isEmpty(ticketId)) {        
        	result = new Bundle();
			result.putInt("requestCode", 4);
			result.putString("user", getAccountUser());
			result.putInt("resultCode", 1);
			result.putString("resultMessage", "");
			result.putParcelableArray("data", null);
        } else {
			Ticket ticket = null;
			String skinId = null;
			String brandId = null;
			String prdtId = null;
			
			WalletApplication app = WalletApplication.getInstance();
			// Read access to the detail URI is granted to the provider package only for this
			// lookup and revoked right after the cursor is closed.
			app.grantUriPermission("com.sec.android.wallet.gear.provider", WalletContentProvider.TICKET_DETAIL_URI, Intent.FLAG_GRANT_READ_URI_PERMISSION);
			
			ContentResolver cr = app.getContentResolver();
			// The ticket id is appended as a path segment, and only the first row is used.
			Cursor c = cr.query(Uri.withAppendedPath(WalletContentProvider.TICKET_DETAIL_VIEW_URI, ticketId), null, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					ticket = Ticket.fromCursor(c);
					skinId = c.getString(c.getColumnIndex("SKIN_ID"));
					brandId = c.getString(c.getColumnIndex("BRND_ID"));
					prdtId = c.getString(c.getColumnIndex("PRDCT_ID"));
				}
				c.close();
			}
			app.revokeUriPermission(WalletContentProvider.TICKET_DETAIL_URI, Intent.FLAG_GRANT_READ_URI_PERMISSION);
	
			// All three ids are required because each one fills an image-type clause in the query
			// below, next to the ticket's own id.
			if (ticket != null && !TextUtils.isEmpty(skinId)
					&& !TextUtils.isEmpty(brandId) && !TextUtils.isEmpty(prdtId)) {
				StringBuilder whereClause = new StringBuilder();
				String[] whereArgs = null;
				
				// Builds ((IMG_TYPE=? AND IMG_ID=?) OR ...) for the ticket, skin, group and
				// product images. The extra outer parenthesis keeps the four alternatives
				// together, so a later AND applies to all of them and not only to the last pair.
				whereClause.append("((");
				whereClause.append("IMG_TYPE");
				whereClause.append("=? AND ");
				whereClause.append("IMG_ID");
				whereClause.append("=?) OR (");
				whereClause.append("IMG_TYPE");
				whereClause.append("=? AND ");
				whereClause.append("IMG_ID");
				whereClause.append("=?) OR (");
				whereClause.append("IMG_TYPE");
				whereClause.append("=? AND ");
				whereClause.append("IMG_ID");
				whereClause.append("=?) OR (");
				whereClause.append("IMG_TYPE");
				whereClause.append("=? AND ");
				whereClause.append("IMG_ID");
				whereClause.append("=?))");
				
				// Argument order must match the four placeholder pairs above: type first, then id,
				// for each owner.
				whereArgs = new String[] {
						"ticket", ticketId,
						"skin", skinId,
						"group", brandId,
						"product", prdtId };
				
				// An explicit resourceName narrows the match to paths that contain it as a
				// substring. For example, logo.png becomes the pattern %logo.png%.
				if (!TextUtils.isEmpty(resourceName)) {
					whereClause.append(" AND (");
					whereClause.append("IMG_PATH");
					whereClause.append(" LIKE ?)");
					whereArgs = appendArg(whereArgs, "%" + resourceName + "%");
				} else {
					// Without a name, up to the first two names from getImageResourceNames are
					// OR-ed together. When that returns null, no path filter is added and every
					// image of the four owners matches.
					String[] resourceList = getImageResourceNames(ticket);
					if (resourceList != null) {
						whereClause.append(" AND ((");
						whereClause.append("IMG_PATH");
						whereClause.append(" LIKE ?)");
						whereArgs = appendArg(whereArgs, "%" + resourceList[0] + "%");
						
						if (resourceList.length > 1) {
							whereClause.append(" OR (");
	                        whereClause.append("IMG_PATH");
	                        whereClause.append(" LIKE ?)");
	                        whereArgs = appendArg(whereArgs, "%" + resourceList[1] + "%");
						}
                        whereClause.append(")");
					} else {
						LogUtil2.error("ProviderInterfaceService", "ResourceList is empty !!");
					}
				}
				
				// The image table read gets its own grant, which is revoked once all files have
				// been read.
				app.grantUriPermission("com.sec.android.wallet.gear.provider", WalletContentProvider.IMAGE_URI, Intent.FLAG_GRANT_READ_URI_PERMISSION);
				
				
				// The cursor's row count sizes the list below, but only rows whose file reads
				// succeed are kept.
				c = cr.query(WalletContentProvider.IMAGE_URI, null, whereClause.toString(), whereArgs, null);
				Bundle[] array = null;
				
				if (c != null) {
					ArrayList<Bundle> list = new ArrayList<Bundle>(c.getCount());
					
					byte[] data = null;
					// Each row names a file path, and the file is read whole. A read failure
					// leaves data null, so that row is skipped instead of failing the whole
					// request.
					while (c.moveToNext()) {
						data = null;
						File imgFile = new File(c.getString(c.getColumnIndex("IMG_PATH")));
						FileInputStream fis = null;
						try {
							fis = new FileInputStream(imgFile);
							data = ByteStreams.toByteArray(fis);
						} catch (IOException e) {
						} finally {
							if (fis != null)
								try {
									fis.close();
								} catch (IOException e) {
								}
						}
						
						// Empty files are skipped as well, so a row counts only when it yields at
						// least one byte.
						if (data != null && data.length > 0) {
							Bundle item = new Bundle();
							item.putByteArray("image", data);
							// resourceName is the path relative to the directory returned by
							// getDir("resource"). The directory path length plus one for the
							// separator is cut off, so if that directory is /d/res, the file
							// /d/res/x/logo.png gives x/logo.png.
							item.putString(
									"resourceName",
									imgFile.getAbsolutePath().substring(WalletApplication.getInstance().
													getDir("resource", 0).getAbsolutePath().length() + 1));
							list.add(item);
						}
					}
					c.close();
					
					array = new Bundle[list.size()];
					list.toArray(array);
				}
				
				// The grant is revoked even when the cursor was null.
				app.revokeUriPermission(WalletContentProvider.IMAGE_URI, Intent.FLAG_GRANT_READ_URI_PERMISSION);
				
				result = new Bundle();
				
				result.putInt("requestCode", 4);
				result.putString("user", getAccountUser());
				
				// A query that matched rows but read no usable file still ends as resultCode 1.
				if (array != null && array.length > 0) {
					result.putInt("resultCode", 0);
					result.putString("resultMessage", "");
					result.putParcelableArray("data", array);
				} else {
					result.putInt("resultCode", 1);
					result.putString("resultMessage", "");
					result.putParcelableArray("data", null);
				}
			} else {
				// Logs which lookup failed, then answers with the same failure bundle used for an
				// empty ticketId.
				if (ticket == null)
					LogUtil2.info("ProviderInterfaceService", "failed to get ticket");
				else
					LogUtil2.info("ProviderInterfaceService", "failed to get ids");
				
	        	result = new Bundle();
				
				result.putInt("requestCode", 4);
				result.putString("user", getAccountUser());
				result.putInt("resultCode", 1);
				result.putString("resultMessage", "");
				result.putParcelableArray("data", null);
			}
        }
        
        return result;
	}
    
    private Bundle checkAccount()
    {
        // An empty name is treated the same as having no account.
        String account = this.getAccountUser();
        Bundle bundle = new Bundle();
        bundle.putInt("requestCode", 0);
        // Failure puts a null user and the message Failed; success puts the account name and
        // Success.
        if(account == null || account.equals(""))
        {    	                      
            bundle.putInt("resultCode", 1);
            bundle.putString("resultMessage", "Failed");
            bundle.putString("user", null);
            
        }
        else
        {
            bundle.putInt("resultCode", 0);
            bundle.putString("resultMessage", "Success");
            bundle.putString("user", account);
        }
        return bundle;
    }
	
	/**
	 * Unlike the other builders, an empty or missing ticketId returns null instead of a failure
	 * bundle. Otherwise data holds one ticket bundle on success, or null with resultCode 1 when
	 * buildTicketBundle fails.
	 */
	private Bundle getTicketDetail(Bundle request) {
		String ticketId = request.getString("ticketId");
		
		Bundle result = null;
		
		if (ticketId != null && ticketId.length() != 0) {
			Bundle ticket = buildTicketBundle(ticketId);
			
			result = new Bundle();
			
			result.putInt("requestCode", 1);
			result.putString("user", getAccountUser());
			if (ticket != null) {
				result.putInt("resultCode", 0);
				result.putString("resultMessage", "");
				result.putParcelableArray("data", new Bundle[] { ticket });
			} else {
				result.putInt("resultCode", 1);
				result.putString("resultMessage", "");
				result.putParcelableArray("data", null);
			}
		}		
		return result;
	}
	
    
    /**
     * Lists the id and server store time of every ticket that queryTickets returns, without
     * building the full ticket JSON. An empty result gives resultCode 1 with the message Ticket is
     * empty.
     */
    private Bundle getTicketList() {
    	WalletApplication.getInstance().grantUriPermission("com.sec.android.wallet.gear.provider", 
    			WalletContentProvider.TICKET_LIST_URI, Intent.FLAG_GRANT_READ_URI_PERMISSION);
    	
		// Only the two columns read below are projected.
		Cursor cursor = queryTickets(new String[] { "TKT_ID",
								"TKT_SVR_STRE_DT" });
		ArrayList<Bundle> list = null;
		if (cursor != null) {
			list = new ArrayList<Bundle>(cursor.getCount());
			
			while (cursor.moveToNext()) {
				Bundle item = new Bundle();
				item.putString("ticketId", cursor.getString(cursor.getColumnIndex("TKT_ID")));
				item.putString("lastUpdated", cursor.getString(cursor.getColumnIndex("TKT_SVR_STRE_DT")));
				
				list.add(item);
			}
			cursor.close();
		}
		
		WalletApplication.getInstance().revokeUriPermission(WalletContentProvider.TICKET_LIST_URI, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        
		Bundle result = new Bundle();
	
		result.putInt("requestCode", 3);
		result.putString("user", getAccountUser());
	
		// A null cursor and an empty table both take the failure branch.
		if (list != null && list.size() > 0) {
			result.putInt("resultCode", 0);
			result.putString("resultMessage", "Success");
			
			Bundle[] array = new Bundle[list.size()];
			list.toArray(array);
			
			result.putParcelableArray("data", array);
		} else {
			result.putInt("resultCode", 1);
			result.putString("resultMessage", "Ticket is empty");
			result.putParcelableArray("data", null);
		}
	
		return result;
	}
	
	/**
	 * Returns full ticket payloads for all tickets. resultCode is 1 when none could be built,
	 * including when the table is empty.
	 */
	private Bundle getTicketDetails() {
		ArrayList<Bundle> tickets = buildAllTicketBundles();
		
		Bundle result = new Bundle();	
		result.putInt("requestCode", 2);
		result.putString("user", getAccountUser());
		// tickets is null when no ids were found and empty when every build failed; both cases
		// lead to resultCode 1.
		if (tickets != null && tickets.size() > 0) {
			Bundle[] array = new Bundle[tickets.size()];
			for (int i = 0; i < array.length; i++)
				array[i] = tickets.get(i);
			result.putInt("resultCode", 0);
			result.putString("resultMessage", "");
			result.putParcelableArray("data", array);
		} else {
			result.putInt("resultCode", 1);
			result.putString("resultMessage", "");
			result.putParcelableArray("data", null);
		}
		return result;
	}
	
	/**
	 * Collects all ticket ids and closes the cursor first, then builds each bundle separately, so
	 * each buildTicketBundle call runs its own query. Tickets whose bundle fails are left out.
	 * Null is returned only when no ids were found, so a list where every build failed comes back
	 * empty.
	 */
	private ArrayList<Bundle> buildAllTicketBundles() {
		WalletApplication.getInstance().grantUriPermission("com.sec.android.wallet.gear.provider", 
                WalletContentProvider.TICKET_URI, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ArrayList<String> ids = null;
		
		Cursor cursor = queryTickets(new String[] { "TKT_ID" });
		if (cursor != null) {
			ids = new ArrayList<String>(cursor.getCount());
			
			while (cursor.moveToNext())
				ids.add(cursor.getString(cursor.getColumnIndex("TKT_ID")));
			cursor.close();
		}
		WalletApplication.getInstance().revokeUriPermission(WalletContentProvider.TICKET_URI, Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// Null and empty id lists both return null, not an empty list.
		if (ids != null && ids.size() > 0) {
			ArrayList<Bundle> list = new ArrayList<Bundle>(ids.size());
			
			Iterator<String> iter = ids.iterator();
			while (iter.hasNext()) {
				Bundle ticket = buildTicketBundle(iter.next());
				if (ticket != null)
					list.add(ticket);
			}
        	LogUtil2.info("ProviderInterfaceService", "list size : " + list.size());
			return list;
		}
		return null;
	}
	
	/**
	 * Builds the transfer form of one ticket as a Bundle holding ticketId, the ticket JSON string
	 * and lastUpdated. Returns null when the ticket or its skin is missing, or when any JSON step
	 * that is not caught locally throws.
	 */
	private Bundle buildTicketBundle(String ticketId) {
		WalletApplication.getInstance().grantUriPermission("com.sec.android.wallet.gear.provider", 
				WalletContentProvider.TICKET_DETAIL_URI, Intent.FLAG_GRANT_READ_URI_PERMISSION);
		
		Ticket ticket = null;
		SkinTemplate skin = null;
		
		// A single row of the detail view supplies both the Ticket and its SkinTemplate.
		Cursor cursor = WalletApplication.getInstance().getContentResolver().query(
				Uri.withAppendedPath(WalletContentProvider.TICKET_DETAIL_VIEW_URI, ticketId), null, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				ticket = Ticket.fromCursor(cursor);
				skin = SkinTemplate.fromCursor(cursor);
			}
			cursor.close();
		}
		
		WalletApplication.getInstance().revokeUriPermission(WalletContentProvider.TICKET_DETAIL_URI, Intent.FLAG_GRANT_READ_URI_PERMISSION);
		
		if (ticket != null && skin != null) {
			JSONObject reslut = null;
			try {
				// ticket.toString() is parsed as a JSON object keyed by the ticket id, and only
				// that inner object is kept. product is removed, and an empty view array and
				// layout object are added for the steps below to fill.
				reslut = new JSONObject(ticket.toString()).getJSONObject(ticketId);
				
				reslut.remove("product");
				reslut.put("view", new JSONArray());
				JSONObject layoutJson = new JSONObject();
				reslut.put("layout", layoutJson);
				
				JSONObject barcode = null;
				// Barcode selection has three paths. First, a filled MAIN_BARCODE_a is merged over
				// the skin's item of the same id, or used alone when the skin lacks that item and
				// the ticket's item has a format. Second, the skin's barcode is merged with the
				// ticket item of that id and renamed MAIN_BARCODE_a. Third, a placeholder with an
				// empty barcode type is used.
				if (ticket.hasViewItem("MAIN_BARCODE_a")
						&& !TextUtils.isEmpty(ticket.getViewItem("MAIN_BARCODE_a").getValue())) {
					if (skin.hasItem("MAIN_BARCODE_a")) {
						barcode = new JSONObject(skin.getItem("MAIN_BARCODE_a").toString());
						JSONObject update = new JSONObject(ticket.getViewItem("MAIN_BARCODE_a").toString());
						// The ticket's item is merged into a copy of the skin template, and that
						// merged copy is what goes into view.
						CardDataUtil.mergeObjects(barcode, update);
					} else if (((BarcodeItem2)ticket.getViewItem("MAIN_BARCODE_a")).getFormat() != null) {
						barcode = new JSONObject(ticket.getViewItem("MAIN_BARCODE_a").toString());
					}
				} else if (skin.hasBarcode() && ticket.hasViewItem(skin.getBarcode().getId())
						&& !TextUtils.isEmpty(ticket.getViewItem(skin.getBarcode().getId()).getValue())) {
					barcode = new JSONObject(skin.getBarcode().toString());
					JSONObject update = new JSONObject(ticket.getViewItem(skin.getBarcode().getId()).toString());
					CardDataUtil.mergeObjects(barcode, update);
					// The id is overwritten after merging, so the client always finds this barcode
					// under MAIN_BARCODE_a whatever id the skin used.
					barcode.put("id", "MAIN_BARCODE_a");
				} else {
					// Placeholder used when no barcode source has a value.
					barcode = new JSONObject();
					barcode.put("id", "MAIN_BARCODE_a");
					JSONObject value = new JSONObject();
					value.put("type", "");
					barcode.put("barcode", value);
				}
				
				// barcode stays null only on the first path, when the skin has no MAIN_BARCODE_a
				// and the ticket item has no format.
				if (barcode != null)
					reslut.getJSONArray("view").put(barcode);
				
				// Picks the first present image item in a fixed priority order, falling back to
				// ABSTRACT_ICON. getImageResourceNames uses the same order, so both pick the same
				// item.
				Component2 image = null;
				if (ticket.hasViewItem("MAIN_MIDDLE_IMAGE_a"))
					image = ticket.getViewItem("MAIN_MIDDLE_IMAGE_a");
				else if (ticket.hasViewItem("MAIN_IMAGE"))
					image = ticket.getViewItem("MAIN_IMAGE");
				else if (ticket.hasViewItem("MAIN_IMAGE1"))
					image = ticket.getViewItem("MAIN_IMAGE1");
				else if (ticket.hasViewItem("IMAGE_LARGE"))
					image = ticket.getViewItem("IMAGE_LARGE");
				else if (ticket.hasViewItem("IMAGE_LARGE1"))
					image = ticket.getViewItem("IMAGE_LARGE1");
				else if (ticket.hasViewItem("LOGO"))
					image = ticket.getViewItem("LOGO");
				else if (ticket.hasViewItem("LOGO1"))
					image = ticket.getViewItem("LOGO1");
				else if (ticket.hasViewItem("MAIN_TOP_IMAGE_a"))
					image = ticket.getViewItem("MAIN_TOP_IMAGE_a");
				else
					image = ticket.getViewItem("ABSTRACT_ICON");
				
				// The chosen value is emitted under id MAIN_MIDDLE_IMAGE_a with a fixed png;base64
				// type and middle alignment, whichever key it came from.
				if (image != null) {
					JSONObject view = new JSONObject();
					try {
						view.put("id", "MAIN_MIDDLE_IMAGE_a");
	
						JSONObject data = new JSONObject();
						data.put("type", "png;base64");
						data.put("align", "middle");
						data.put("value", image.getValue());
						view.put("image", data);
					} catch (JSONException e) { /** ignore */ }
					
					reslut.getJSONArray("view").put(view);
				}
				
				try {
					// The text is the app string for the fixed id, a colon separator, and the
					// ticket's display form of its last update. A JSONException here drops only
					// this entry.
					JSONObject info = new JSONObject();
					info.put("value", WalletApplication.getInstance().getString(2131296916)
							+ " : " + ticket.getLastUpdateDisplay());
					info.put("align", "right");
					
					JSONObject last_update = new JSONObject();
					last_update.put("id", "MAIN_TOP_UPDATE_INFO");
					last_update.put("text", info);
					
					reslut.getJSONArray("view").put(last_update);
				} catch (JSONException e) { /** ignore */ }
				
				Iterator<Map.Entry<String, String>> iter = null;
				Map.Entry<String, String> e = null;
				JSONArray components = null;
				HashMap<String, String> labels;
				
				// In each entry, the value is the ticket item id used for the component and the
				// key is the fallback id; putComponent tries the value first. The skin item is
				// looked up by key, then by value, and its toJson output is stored in layout under
				// the key.
				labels = TicketFieldMaps.commonLabels;
				if (labels != null && labels.entrySet() != null) {
					iter = labels.entrySet().iterator();
					components = reslut.getJSONArray("view");
					
					while (iter.hasNext()) {
						e = iter.next();
						putComponent(components, e.getValue(), ticket, e.getKey());
						
						SkinItem item = skin.getItem(e.getKey());
						if (item == null)
							item = skin.getItem(e.getValue());
						if (item != null) {
							// toJson receives the ticket item named by the value, which may be
							// null when the ticket lacks it.
							JSONObject template = item.toJson(ticket.getViewItem(e.getValue()));
							if (template != null)
								layoutJson.put(e.getKey(), template);
						}
					}
				}
				
				// Type-specific labels use the same key and value roles. After them,
				// addTypeSpecificViews appends fixed entries for that ticket type. Both steps are
				// skipped when the type has no map.
				labels = TicketFieldMaps.labelsByType.get(ticket.getTicketTypeInfo());
				if (labels != null && labels.entrySet() != null) {
					iter = labels.entrySet().iterator();
					components = reslut.getJSONArray("view");

					while (iter.hasNext()) {
						e = iter.next();
						
						if ("MAIN_AUX".startsWith(e.getValue()) && "_LABEL_".contains(e.getValue())) {
							putTextComponent(layoutJson, e.getValue(), ticket, e.getKey());
						} else {
							putComponent(components, e.getValue(), ticket, e.getKey());
						}
					}
				
					// Runs only after the label components, so its entries come last in the view
					// array.
					addTypeSpecificViews(components, ticket);
				}
				
				JSONObject gear = new JSONObject();
				// The gear object carries abstract fields: title, icon, two subtitles and
				// background, each added only when present. It also carries TYPE, the skin name
				// from getSkinName.
				ComponentMap map = ticket.getView();
				if (map.contains("TITLE_LABEL"))
					gear.put("TICKET_TITLE", map.get("TITLE_LABEL").getValue());
				if (map.contains("ABSTRACT_ICON"))
					gear.put("TICKET_ICON", ticket.getViewItem("ABSTRACT_ICON").getValue());
				if (map.contains("ABSTRACT_VALUE1"))
					gear.put("TICKET_SUBTITLE_01", ticket.getViewItem("ABSTRACT_VALUE1").getValue());
				if (map.contains("ABSTRACT_VALUE2"))
					gear.put("TICKET_SUBTITLE_02", ticket.getViewItem("ABSTRACT_VALUE2").getValue());
				if (map.contains("ABSTRACT_AREA_BG"))
					gear.put("ABSTRACT_AREA_BG", ticket.getViewItem("ABSTRACT_AREA_BG").getValue());
				else if (map.contains("bgcolor"))
					gear.put("ABSTRACT_AREA_BG", ticket.getViewItem("ABSTRACT_AREA_BG").getValue());
				// TYPE is always set, because getSkinName falls back to a general skin name.
				gear.put("TYPE", getSkinName(ticket.getType(), ticket.getSubtype()));
				
				reslut.put("gear", gear);
			} catch (JSONException e) {
				reslut = null;
			}
			if (reslut != null) {
				Bundle result = new Bundle();
				result.putString("ticketId", ticketId);
				result.putString("ticket", reslut.toString());
				// lastUpdated is the numeric update time written as a decimal string.
				// getTicketList sends the stored server-time column instead.
				result.putString("lastUpdated", Long.toString(ticket.getLastUpdateTime()));
				return result;
			}
		}
		return null;
	}
	
	/**
	 * Writes a left-aligned text entry into the layout object under fromKey, using the ticket item
	 * fromKey when present and otherwise toKey. Returns false when neither item exists or a JSON
	 * step fails.
	 */
	private boolean putTextComponent(JSONObject attrs, String fromKey, Ticket ticket, String toKey) {
		if (ticket.hasViewItem(fromKey) || ticket.hasViewItem(toKey)) {
			Component2 view = ticket.getViewItem(ticket.hasViewItem(fromKey) ? fromKey : toKey);
			try {
				JSONObject text = new JSONObject();
				text.put("_type", "text");
				text.put("align", "left");
				text.put("value", view.getValue());
				attrs.put(fromKey, text);
				return true;
			} catch (JSONException e) { /** ignore */ }
		}
		return false;
	}

	/**
	 * Converts a ticket item into a view entry {id: fromKey, text or image: {...}}, taking
	 * fromKey's item when present and otherwise toKey's. The id is always fromKey, even when the
	 * data came from toKey.
	 */
	private boolean putComponent(JSONArray array, String fromKey, Ticket ticket, String toKey) {
		if (ticket.hasViewItem(fromKey) || ticket.hasViewItem(toKey)) {
			Component2 view = ticket.getViewItem(ticket.hasViewItem(fromKey) ? fromKey : toKey);
			
			try {
				String txt = "";
				JSONObject child = new JSONObject();
				// Text, time and date items become text entries with their alignment. Icon and
				// image items become image entries with their type. Any other item type adds
				// nothing and returns false.
				switch (view.getType()) {
				case text:
					child.put("align", ((TextComponent) view).getAlign());
					child.put("value", view.getValue());
					txt = "text";
					break;
				case time:
					child.put("align", ((TimeComponent) view).getAlign());
					child.put("value", view.getValue());
					txt = "text";
					break;
				case date:
					child.put("align", ((DateItem) view).getAlign());
					child.put("value", view.getValue());
					txt = "text";
					break;
				case icon:
					child.put("type", ((IconComponent) view).getIconType());
					child.put("value", view.getValue());
					txt = "image";
					break;
				case image:
					child.put("type", ((ImageComponent) view).getImageType());
					child.put("value", view.getValue());
					txt = "image";
					break;
				default:
					return false;
				}
				
				JSONObject component = new JSONObject();
				component.put("id", fromKey);
				component.put(txt, child);
				
				// If an entry with the same id is already in the array, such as one added earlier
				// in buildTicketBundle, the new fields are merged into it instead of adding a
				// second entry.
				for (int i = 0; i < array.length(); i++) {
					JSONObject roy = array.optJSONObject(i);
					if (roy != null && fromKey.equals(roy.optString("id"))) {
						CardDataUtil.mergeObjects(roy, component);
						return true;
					}
				}
				array.put(component);
				return true;
			} catch (JSONException e) { /** ignore */ }
		}
		return false;
	}
    
    /**
     * Appends fixed or derived text entries for the ticket's type; unlike putComponent, these are
     * appended with no check for an existing id. Multi-line values are split on newline: with two
     * or more lines, the second line is used; with one line, the whole value is used. A
     * JSONException stops further entries and returns false. Unlisted types add nothing and return
     * true.
     */
    private boolean addTypeSpecificViews(JSONArray array, Ticket ticket) {
    	try {
    		switch (ticket.getTicketTypeInfo()) {
    		case TICKET_TRANSPORTAION_TRAIN:
    			// departure date
    			// MAIN_MIDDLE_VALUE1_a
    			if (ticket.hasViewItem("DEPARTURE_DATE") && ticket.getViewItem("DEPARTURE_DATE").getValue().split("\n").length > 1)
    			{
					// For a departure value of A newline B, MAIN_MIDDLE_VALUE1_a gets the text B.
					JSONObject tempComponent = new JSONObject("{\"id\":\"MAIN_MIDDLE_VALUE1_a\",\"text\":{\"value\":" + "\"" + ticket.getViewItem("DEPARTURE_DATE").getValue().split("\n")[1] + "\"" + ",\"align\":\"\"}}");
					array.put(tempComponent);
    			}
    			else if (ticket.hasViewItem("DEPARTURE_DATE") && ticket.getViewItem("DEPARTURE_DATE").getValue().split("\n").length == 1)
    			{
					JSONObject tempComponent = new JSONObject("{\"id\":\"MAIN_MIDDLE_VALUE1_a\",\"text\":{\"value\":" + "\"" + ticket.getViewItem("DEPARTURE_DATE").getValue() + "\"" + ",\"align\":\"\"}}");
					array.put(tempComponent);
    			}
    			// arrival date
    			// MAIN_MIDDLE_VALUE1_b
    			if (ticket.hasViewItem("ARRIVAL_DATE") && ticket.getViewItem("ARRIVAL_DATE").getValue().split("\n").length > 1)
    			{
    				JSONObject tempComponent = new JSONObject("{\"id\":\"MAIN_MIDDLE_VALUE1_b\",\"text\":{\"value\":" + "\"" + ticket.getViewItem("ARRIVAL_DATE").getValue().split("\n")[1] + "\"" + ",\"align\":\"\"}}");
					array.put(tempComponent);
    			}
    			else if (ticket.hasViewItem("ARRIVAL_DATE") && ticket.getViewItem("ARRIVAL_DATE").getValue().split("\n").length == 1)
    			{
    				JSONObject tempComponent = new JSONObject("{\"id\":\"MAIN_MIDDLE_VALUE1_b\",\"text\":{\"value\":" + "\"" + ticket.getViewItem("ARRIVAL_DATE").getValue() + "\"" + ",\"align\":\"\"}}");
					array.put(tempComponent);
    			}
    			// MAIN_TOP_VALUE2_b
    			if (!ticket.hasViewItem("MAIN_TOP_VALUE2_b"))
    				array.put(new JSONObject("{\"id\":\"MAIN_TOP_VALUE2_b\",\"text\":{\"value\":\"\",\"align\":\"\"}}"));
    			// MAIN_MIDDLE_VALUE3_a
    			if (!ticket.hasViewItem("MAIN_MIDDLE_VALUE3_a"))
    				array.put(new JSONObject("{\"id\":\"MAIN_MIDDLE_VALUE3_a\",\"text\":{\"value\":\"\",\"align\":\"\"}}"));
    			// MAIN_MIDDLE_VALUE3_b
    			if (!ticket.hasViewItem("MAIN_MIDDLE_VALUE3_b"))
    				array.put(new JSONObject("{\"id\":\"MAIN_MIDDLE_VALUE3_b\",\"text\":{\"value\":\"\",\"align\":\"\"}}"));
    			// MAIN_BOTTOM_LABEL_a
    			if (!ticket.hasViewItem("MAIN_BOTTOM_LABEL_a") 
    					&& ticket.hasViewItem("PASSENGER_NAME")) {
    				
    				array.put(new JSONObject("{\"id\":\"MAIN_BOTTOM_LABEL_a\",\"text\":{\"value\":\"PASSENGERS\","+"\"align\":\"\"}}"));
    			}
    			// MAIN_BOTTOM_VALUE1_b
    			if (!ticket.hasViewItem("MAIN_BOTTOM_VALUE1_b"))
    			{
    				// When MAIN_BOTTOM_VALUE1_b is absent, this adds an INFORMATION label and a
    				// value built from the platform, section and seat items. For example, platform
    				// 3 and seat 12A give PLATFORM 3  SEAT 12A, with two trailing spaces. With
    				// none of the three items, the value is empty.
    				array.put(new JSONObject("{\"id\":\"MAIN_BOTTOM_LABEL_b\",\"text\":{\"value\":\"INFORMATION\","+"\"align\":\"\"}}"));
    				
    				StringBuilder sb = new StringBuilder();
    				if (ticket.hasViewItem("PLATFORM_INFORMATION")) {
    					sb.append("PLATFORM ");
    					sb.append(ticket.getViewItem("PLATFORM_INFORMATION").getValue());
    					sb.append("  ");
    				}
    				if (ticket.hasViewItem("SECTION_INFORMATION")) {
    					sb.append("SECTION ");
    					sb.append(ticket.getViewItem("SECTION_INFORMATION").getValue());
    					sb.append("  ");
    				}
    				if (ticket.hasViewItem("SEAT_INFORMATION")) {
    					sb.append("SEAT ");
    					sb.append(ticket.getViewItem("SEAT_INFORMATION").getValue());
    					sb.append("  ");
    				}
    				
    				array.put(new JSONObject("{\"id\":\"MAIN_BOTTOM_VALUE1_b\",\"text\":{\"value\":\"" + 
    						sb.toString() + "\",\"" +
    						"align\":\"\"}}"));
    			}
    			break;
    		case TICKET_TRANSPORTAION_AIRLINE:
    			// MAIN_BOTTOM_VALUE2_b
    			if (ticket.hasViewItem("TERMINAL_INFORMATION")) {
    				// A terminal item with the value T2 gives the text Terminal T2.
    				String str = "Terminal " + ticket.getViewItem("TERMINAL_INFORMATION").getValue();
    				JSONObject tempComponent = new JSONObject("{\"id\":\"MAIN_BOTTOM_VALUE2_b\",\"text\":{\"value\":\"" + str +
    					"\",\"align\":\"\"}}");
    				array.put(tempComponent);
    			}
    			// MAIN_BOTTOM_VALUE2_c
    			array.put(new JSONObject("{\"id\":\"MAIN_BOTTOM_VALUE2_c\",\"text\":{\"value\":\"\",\"align\":\"\"}}"));
    			// MAIN_BOTTOM_LABEL_a
    			array.put(new JSONObject("{\"id\":\"MAIN_BOTTOM_LABEL_a\",\"text\":{\"value\":\"BOARDING\",\"align\":\"\"}}"));
    			// departure date: second line is the time, first line the date
    			if (ticket.hasViewItem("DEPARTURE_DATE") && ticket.getViewItem("DEPARTURE_DATE").getValue().split("\n").length > 1) {
    				// For a value of A newline B, B fills MAIN_MIDDLE_VALUE1_a and
    				// MAIN_BOTTOM_VALUE1_a, and A fills MAIN_BOTTOM_VALUE2_a. A one-line value
    				// fills only the first two.
    				array.put(new JSONObject(
    						"{\"id\":\"MAIN_MIDDLE_VALUE1_a\",\"text\":{\"value\":" + "\"" +
    						ticket.getViewItem("DEPARTURE_DATE").getValue().split("\n")[1] + "\"" + ",\"align\":\"\"}}"));
					array.put(new JSONObject("{\"id\":\"MAIN_BOTTOM_VALUE1_a\",\"text\":{\"value\":" + "\"" + 
							ticket.getViewItem("DEPARTURE_DATE").getValue().split("\n")[1] + "\"" + ",\"align\":\"\"}}"));
					// MAIN_BOTTOM_VALUE2_a
					array.put(new JSONObject("{\"id\":\"MAIN_BOTTOM_VALUE2_a\",\"text\":{\"value\":" + "\"" + 
							ticket.getViewItem("DEPARTURE_DATE").getValue().split("\n")[0] + "\"" + ",\"align\":\"\"}}"));
    			} else if (ticket.hasViewItem("DEPARTURE_DATE") && ticket.getViewItem("DEPARTURE_DATE").getValue().split("\n").length == 1)	{
    				array.put(new JSONObject(
    						"{\"id\":\"MAIN_MIDDLE_VALUE1_a\",\"text\":{\"value\":" + "\"" +
							ticket.getViewItem("DEPARTURE_DATE").getValue() + "\"" + ",\"align\":\"\"}}"));
    				array.put(new JSONObject("{\"id\":\"MAIN_BOTTOM_VALUE1_a\",\"text\":{\"value\":" + "\"" + 
							ticket.getViewItem("DEPARTURE_DATE").getValue() + "\"" + ",\"align\":\"\"}}"));
    			}
    			// arrival date
    			// MAIN_MIDDLE_VALUE1_c
    			if (ticket.hasViewItem("ARRIVAL_DATE") && ticket.getViewItem("ARRIVAL_DATE").getValue().split("\n").length > 1) {
					// Arrival follows the same line rule as departure but uses the
					// MAIN_MIDDLE_VALUE1_c slot.
					array.put(new JSONObject("{\"id\":\"MAIN_MIDDLE_VALUE1_c\",\"text\":{\"value\":" + "\"" +
							ticket.getViewItem("ARRIVAL_DATE").getValue().split("\n")[1] + "\"" + ",\"align\":\"\"}}"));
    			} else if (ticket.hasViewItem("ARRIVAL_DATE") && ticket.getViewItem("ARRIVAL_DATE").getValue().split("\n").length == 1) {
					array.put(new JSONObject(
							"{\"id\":\"MAIN_MIDDLE_VALUE1_c\",\"text\":{\"value\":" + "\"" +
							ticket.getViewItem("ARRIVAL_DATE").getValue() + "\"" + ",\"align\":\"\"}}"));
    			}
    			break;
    		case TICKET_SPORTS_TYPE1:
    			// 둘다 있어야 Home Team vs Away Team을 출력.
    			if (ticket.hasViewItem("HOME_TEAM_NAME") && ticket.hasViewItem("AWAY_TEAM_NAME"))
            	{
            		JSONObject temp = new JSONObject("{\"id\":\"MAIN_TOP_VALUE1_a\",\"text\":{\"value\":" + "\"" + ticket.getViewItem("HOME_TEAM_NAME").getValue() + " vs " + ticket.getViewItem("AWAY_TEAM_NAME").getValue() + "\"" + ",\"align\":\"\"}}");
    				array.put(temp);
            	}
				// MAIN_TOP_VALUE3_a
            	if (ticket.hasViewItem("START_DATE")  && ticket.hasViewItem("STATE_TIME"))
            	{
            		// Both START_DATE and STATE_TIME must exist; they are joined with one space.
            		JSONObject temp = new JSONObject("{\"id\":\"MAIN_TOP_VALUE3_a\",\"text\":{\"value\":" + "\"" + ticket.getViewItem("START_DATE").getValue() + " " + ticket.getViewItem("STATE_TIME").getValue() +  "\"" + ",\"align\":\"\"}}");
    				array.put(temp);
            	}
    			break;
    		case TICKET_SPORTS_TYPE2:
    			// 둘다 있어야 Home Team vs Away Team을 출력.
            	if (ticket.hasViewItem("HOME_TEAM_NAME") && ticket.hasViewItem("AWAY_TEAM_NAME"))
            	{
            		JSONObject temp = new JSONObject("{\"id\":\"MAIN_TOP_VALUE1_a\",\"text\":{\"value\":" + "\"" + ticket.getViewItem("HOME_TEAM_NAME").getValue() + " vs " + ticket.getViewItem("AWAY_TEAM_NAME").getValue() + "\"" + ",\"align\":\"\"}}");
    				array.put(temp);
            	}
	   			if (ticket.hasViewItem("START_DATE")  && ticket.hasViewItem("STATE_TIME"))
            	{
            		// Same start-date rule as the other sports type.
            		JSONObject temp = new JSONObject("{\"id\":\"MAIN_TOP_VALUE3_a\",\"text\":{\"value\":" + "\"" + ticket.getViewItem("START_DATE").getValue() + " " + ticket.getViewItem("STATE_TIME").getValue() +  "\"" + ",\"align\":\"\"}}");
    				array.put(temp);
            	}
    			break;
    		case TICKET_EVENT:
            	if (ticket.hasViewItem("CONCERT_LABEL")  && ticket.hasViewItem("ABSTRACT_VALUE1"))
            	{
            		// ABSTRACT_VALUE1 and CONCERT_LABEL go on two lines, in that order.
            		JSONObject temp = new JSONObject("{\"id\":\"MAIN_TOP_VALUE1_a\",\"text\":{\"value\":" + "\"" + ticket.getViewItem("ABSTRACT_VALUE1").getValue() + "\n" + ticket.getViewItem("CONCERT_LABEL").getValue() + "\"" + ",\"align\":\"\"}}");
    				array.put(temp);
            	}
            	if (ticket.hasViewItem("START_DATE") && ticket.getViewItem("START_DATE").getValue().split("\n").length > 1) {
            		// A two-line START_DATE of A newline B puts B in MAIN_MIDDLE_VALUE1_b and A in
            		// MAIN_MIDDLE_VALUE2_b. A one-line value goes to VALUE1_b, with a single space
            		// in VALUE2_b.
            		JSONObject tempComponent = new JSONObject("{\"id\":\"MAIN_MIDDLE_VALUE1_b\",\"text\":{\"value\":" + "\"" + 
            				ticket.getViewItem("START_DATE").getValue().split("\n")[1] + "\"" + ",\"align\":\"\"}}");
    				array.put(tempComponent);
    				
            		JSONObject tempComponent2 = new JSONObject("{\"id\":\"MAIN_MIDDLE_VALUE2_b\",\"text\":{\"value\":" + "\"" +
            				ticket.getViewItem("START_DATE").getValue().split("\n")[0] + "\"" + ",\"align\":\"\"}}");
    				array.put(tempComponent2);
            	} else if (ticket.hasViewItem("START_DATE") && ticket.getViewItem("START_DATE").getValue().split("\n").length == 1) {
					array.put(new JSONObject("{\"id\":\"MAIN_MIDDLE_VALUE1_b\",\"text\":{\"value\":" + "\"" + 
							ticket.getViewItem("START_DATE").getValue() + "\"" + ",\"align\":\"\"}}"));
					array.put(new JSONObject("{\"id\":\"MAIN_MIDDLE_VALUE2_b\",\"text\":{\"value\":" + "\" " + "\"" + ",\"align\":\"\"}}"));
					
            	}
    			break;
    		case TICKET_ACCOMODATION:
    			if (ticket.hasViewItem("CHECK_IN_DATE") && ticket.hasViewItem("CHECK_IN_TIME"))
            	{
            		// Check-in date and time are joined with a space and need both items;
            		// check-out below follows the same rule.
            		JSONObject temp = new JSONObject("{\"id\":\"MAIN_AUX1_VALUE1_a\",\"text\":{\"value\":" + "\"" + ticket.getViewItem("CHECK_IN_DATE").getValue() + " " + ticket.getViewItem("CHECK_IN_TIME").getValue() + "\"" + ",\"align\":\"\"}}");
    				array.put(temp);
            	}
            	if (ticket.hasViewItem("CHECK_OUT_DATE") && ticket.hasViewItem("CHECK_OUT_TIME"))
            	{
            		JSONObject temp = new JSONObject("{\"id\":\"MAIN_AUX2_VALUE1_a\",\"text\":{\"value\":" + "\"" + ticket.getViewItem("CHECK_OUT_DATE").getValue() + " " + ticket.getViewItem("CHECK_OUT_TIME").getValue() + "\"" + ",\"align\":\"\"}}");
    				array.put(temp);
            	}
    			break;
    		case TICKET_GENERAL:
    			if (ticket.hasViewItem("LABEL1"))
            	{
            		// LABEL1's value becomes the bottom label.
            		JSONObject temp = new JSONObject("{\"id\":\"MAIN_BOTTOM_LABEL_a\",\"text\":{\"value\":" + "\"" + ticket.getViewItem("LABEL1").getValue() + "\"" + ",\"align\":\"\"}}");
    				array.put(temp);
            	}
    			break;
    		case MEMBERSHIP_CPG:
    			if (!ticket.hasViewItem("MEMBERSHIP_TITLE") && ticket.hasViewItem("ABSTRACT_VALUE1"))
            	{
            		// ABSTRACT_VALUE1 is used as the top value only when the ticket has no
            		// membership title.
            		JSONObject temp = new JSONObject("{\"id\":\"MAIN_TOP_VALUE1_a\",\"text\":{\"value\":" + "\"" + ticket.getViewItem("ABSTRACT_VALUE1").getValue() + "\"" + ",\"align\":\"\"}}");
    				array.put(temp);
            	}
    			if (!ticket.hasViewItem("MAIN_AUX1_LABEL_a"))
    			{
            		// The CARD NUMBER label is added only when the ticket has no AUX1 label of its
            		// own.
            		JSONObject temp = new JSONObject("{\"id\":\"MAIN_AUX1_LABEL_a\",\"text\":{\"value\":\"CARD NUMBER\",\"align\":\"\"}}");
            		array.put(temp);
    			}
    			break;
    		case MEMBERSHIP_MCOM:
    			if (ticket.hasViewItem("POINT1"))
            	{
            		// POINT1 to POINT3 map to the three AUX value slots in order, each added only
            		// when present.
            		JSONObject temp = new JSONObject("{\"id\":\"MAIN_AUX1_VALUE1_a\",\"text\":{\"value\":" + "\"" + ticket.getViewItem("POINT1").getValue() + "\"" + ",\"align\":\"\"}}");
    				array.put(temp);
            	}
            	if (ticket.hasViewItem("POINT2"))
            	{
            		JSONObject temp = new JSONObject("{\"id\":\"MAIN_AUX2_VALUE1_a\",\"text\":{\"value\":" + "\"" + ticket.getViewItem("POINT2").getValue() + "\"" + ",\"align\":\"\"}}");
    				array.put(temp);
            	}
            	if (ticket.hasViewItem("POINT3"))
            	{
            		JSONObject temp = new JSONObject("{\"id\":\"MAIN_AUX3_VALUE1_a\",\"text\":{\"value\":" + "\"" + ticket.getViewItem("POINT3").getValue() + "\"" + ",\"align\":\"\"}}");
    				array.put(temp);
            	}
    			break;
    		case COUPON_NORMAL :
    			if (ticket.hasViewItem("EXPIRATION_DATE") && ticket.hasViewItem("EXPIRATION_TIME"))
            	{
            		// Expiration date and time are joined with a space into MAIN_BOTTOM_VALUE1_c,
            		// and both items are needed.
            		JSONObject temp = new JSONObject("{\"id\":\"MAIN_BOTTOM_VALUE1_c\",\"text\":{\"value\":" + "\"" + ticket.getViewItem("EXPIRATION_DATE").getValue() + " " +  ticket.getViewItem("EXPIRATION_TIME").getValue() + "\"" + ",\"align\":\"\"}}");
    				array.put(temp);
            	}
            	if( ticket.hasViewItem("COUPON_TITLE")  && ticket.hasViewItem("COUPON_TITLE1"))
            	{
            		// Both title items are needed; they are joined with a space.
            		JSONObject temp = new JSONObject("{\"id\":\"MAIN_TOP_VALUE1_a\",\"text\":{\"value\":" + "\"" + ticket.getViewItem("COUPON_TITLE").getValue() + " " + ticket.getViewItem("COUPON_TITLE1").getValue() +   "\"" + ",\"align\":\"\"}}");
    				array.put(temp);
            	}
            	// 기존에 Label이 있으면 무조건 "SAVING"으로 표시하지는 않는다.
            	// Value가 있어야만 출력함
            	if (ticket.hasViewItem("COUPON_VALUE") && !ticket.hasViewItem("MAIN_BOTTOM_LABEL_a"))
            	{
            		JSONObject temp = new JSONObject("{\"id\":\"MAIN_BOTTOM_LABEL_a\",\"text\":{\"value\":" + "\"" + "SAVING" + "\"" + ",\"align\":\"\"}}");
					array.put(temp);
            	} else if (ticket.hasViewItem("MAIN_BOTTOM_VALUE1_a") && !ticket.hasViewItem("COUPON_VALUE")) {
            		JSONObject temp2 = new JSONObject("{\"id\":\"MAIN_BOTTOM_VALUE1_a\",\"text\":{\"value\"" + ticket.getViewItem("MAIN_BOTTOM_VALUE1_a").getValue()+ "\"" + ",\"align\":\"\"}}");
					array.put(temp2);
            	}
    			break;
    		default:
    			break;    		
    		}
    	} catch (JSONException e) {
    		/** ignore */
    		return false;
    	}
		return true;
    }
    
    // Maps the ticket type and subtype to the Gear skin name
    private String getSkinName(int type, int subType)
    {
    	// Type 10 subtypes map to transportation, event or general skins, type 20 to membership
    	// skins, and type 30 to coupon skins. Each type has its own default for unlisted subtypes,
    	// and any other type gets SEC_GENERAL_1_1. For example, type 20 with subtype 3010 gives
    	// SEC_MEMBERSHIP_2_1, and type 10 with subtype 9999 gives SEC_GENERAL_1_1.
    	String skinName = "";
		switch (type)
		{
			case 10:
				switch (subType)
				{
					case 1010:
						skinName = "SEC_TRANSPORTATION_1_1";
						break;
					case 1020:
						skinName = "SEC_TRANSPORTATION_1_2";
						break;
					case 2010:
						skinName = "SEC_EVENT_1_1";
						break;
					case 2020:
						skinName = "SEC_EVENT_1_1";
						break;
					case 3010:
						skinName = "SEC_EVENT_1_1";
						break;
					case 4010:
						skinName = "SEC_GENERAL_2_1";
						break;
					case 5010:
						skinName = "SEC_GENERAL_1_1";
						break;
					default:
						skinName = "SEC_GENERAL_1_1";
						break;
				}
				break;
			case 20:
				switch (subType)
				{
					case 1010:
						skinName = "SEC_MEMBERSHIP_1_1";
						break;
					case 2010:
						skinName = "SEC_MEMBERSHIP_2_1";
						break;
					case 3010:
						skinName = "SEC_MEMBERSHIP_2_1";
						break;
					default:
						skinName = "SEC_MEMBERSHIP_1_1";
						break;
				}
				break;
			case 30:
				switch (subType)
				{
					case 1010:
						skinName = "SEC_COUPON_1_1";
						break;
					case 2010:
						skinName = "SEC_COUPON_1_1";
						break;
					case 3010:
						skinName = "SEC_COUPON_1_1";
						break;
					default:
						skinName = "SEC_COUPON_1_1";
						break;
				}
				break;
			default:
				skinName = "SEC_GENERAL_1_1";
				break;
		}
		return skinName;
    }    
    
    /**
     * Reports the stored latest and mandatory versions, together with the compareVersions code for
     * the version the client sent.
     */
    private Bundle getGearVersionResult(Bundle data) {    	
    	String gearVersion = data.getString("gearVersion");

    	String latestVersion = WalletProperties.getInstance().getUpdateGearVersion(WalletApplication.getInstance());
    	String mandatoryVersion = WalletProperties.getInstance().getUpdateGearMandatoryVersion(WalletApplication.getInstance());
    	
    	Bundle result = new Bundle();
		result.putInt("requestCode", 12);
		result.putString("user", getAccountUser());
		result.putString("latestVersion", latestVersion);
		result.putString("mandatoryVersion", mandatoryVersion);
		// resultCode here is 2, 1, 0 or -1, as set by compareVersions, and not the 0 or 1 success
		// code used elsewhere.
		result.putInt("resultCode", compareVersions(mandatoryVersion, latestVersion, gearVersion));
		
    	return result;
    }
    
    /**
     * True only when a row with this id exists and is not of the COUPON_CPG type and subtype pair,
     * which are the same rows queryTickets leaves out. As a result, events are not sent for
     * tickets the list queries never return. An empty id gives false without a query.
     */
    private static boolean isTicketAvailable(String ticketId) {
		boolean result = false;
		
		if (!TextUtils.isEmpty(ticketId)) {
			Cursor c = WalletApplication.getInstance().getContentResolver().query(WalletContentProvider.TICKET_URI,
					null, 
					"TKT_ID = ?", 
					new String[] { ticketId },
					null);
			if (c != null) {
				result = c.moveToFirst();
				if (result && c.getInt(c.getColumnIndex("TKT_TYPE")) 
						== ProductType.COUPON_CPG.getCategory() 
						&& c.getInt(c.getColumnIndex("TKT_SUBTYPE")) 
						== ProductType.COUPON_CPG.getSubcategory())
					result = false;
				c.close();
			}
		}
		
		return result;
    }

    /**
     * The alarm senders drop events for unavailable tickets. The request carries only the id and
     * message; the alert itself is read when requestCode 7 is answered by buildGeofenceResult.
     */
    public static void sendPositionAlarm(String ticketId, String resultMessage) {
    	if (isTicketAvailable(ticketId)) {
			Bundle data = new Bundle();
			data.putInt("requestCode", 7);
			data.putString("ticketId", ticketId);
			data.putString("resultMessage", resultMessage);
			requestEvent(data);
    	}
    }
    
    /**
     * Same as the position alarm but uses requestCode 6, which buildDateAlertResult answers.
     */
    public static void sendTimeAlarm(String ticketId, String resultMessage) {
    	if (isTicketAvailable(ticketId)) {
    		Bundle data = new Bundle();
    		data.putInt("requestCode", 6);
    		data.putString("ticketId", ticketId);
    		data.putString("resultMessage", resultMessage);
    		requestEvent(data);
    	}
    }
    
    /**
     * Same shape as an added event but with type updated and the caller's message, which
     * buildTicketsResult copies into the result.
     */
    public static void sendTicketUpdateAlarm(String ticketId, String resultMessage) {
    	if (isTicketAvailable(ticketId)) {
    		Bundle data = new Bundle();
    		data.putInt("requestCode", 5);
    		data.putString("type", "updated");
    		data.putStringArray("ticketIds", new String[] { ticketId });
    		data.putString("resultMessage", resultMessage);
    		requestEvent(data);
    	}
    }
    
    /**
     * A changed event carries one id; buildTicketsResult builds only the first id for this type.
     */
    public static void sendTicketChanged(String ticketId) {
    	if (isTicketAvailable(ticketId)) {
    		Bundle data = new Bundle();
    		data.putInt("requestCode", 5);
    		data.putString("type", "changed");
    		data.putStringArray("ticketIds", new String[] { ticketId });
    		data.putString("resultMessage", "");
    		requestEvent(data);
    	}
    }
    
    public static void sendTicketAdded(String ticketId) {
    	sendTicketsAdded(new String[] { ticketId });
    }
    
    /**
     * Unavailable ids are filtered out. If every id is filtered, an added event with an empty id
     * array is still sent, and buildTicketsResult answers it with null.
     */
    public static void sendTicketsAdded(String[] ticketIds) {
    	if (ticketIds != null && ticketIds.length > 0) {
    		ArrayList<String> list = new ArrayList<String>(ticketIds.length);
    		for (String id : ticketIds)
    			if (isTicketAvailable(id))
    				list.add(id);
    		
    		String[] valids = new String[list.size()];
    		list.toArray(valids);
    		
    		Bundle data = new Bundle();
    		data.putInt("requestCode", 5);
    		data.putString("type", "added");
    		data.putStringArray("ticketIds", valids);
    		requestEvent(data);
    	}
    }
    
    /**
     * No availability check is made, because the sync answer rebuilds every ticket from the table
     * and ignores these ids. The array is omitted when it is null or empty.
     */
    public static void sendTicketsSync(String[] ticketIds) {
    	Bundle data = new Bundle();
    	data.putInt("requestCode", 5);
    	data.putString("type", "sync");
    	if (ticketIds != null && ticketIds.length > 0)
    		data.putStringArray("ticketIds", ticketIds);
    	requestEvent(data);
    }
    
    /**
     * Only empty ids are removed. The table is not consulted, so ids of tickets no longer stored
     * still pass.
     */
    public static void sendTicketsDeleted(String[] ticketIds) {
    	if (ticketIds != null && ticketIds.length > 0) {
    		ArrayList<String> list = new ArrayList<String>(ticketIds.length);
    		for (String id : ticketIds)
    			if (!TextUtils.isEmpty(id))
    				list.add(id);
    		String[] valids = new String[list.size()];
    		list.toArray(valids);
    		Bundle data = new Bundle();
    		data.putInt("requestCode", 5);
    		data.putString("type", "deleted");
    		data.putStringArray("ticketIds", valids);
    		requestEvent(data);
    	}
    }
    
    /**
     * These parameterless events carry only a requestCode; the matching build method adds the
     * response fields.
     */
    public static void sendRefreshEvent() {
    	Bundle data = new Bundle();
    	data.putInt("requestCode", 9);
    	requestEvent(data);
    }
    
    public static void sendLoginEvent() {
    	Bundle data = new Bundle();
    	data.putInt("requestCode", 11);
    	requestEvent(data);
    }
    
    public static void sendUsimChangeEvent() {
    	Bundle data = new Bundle();
    	data.putInt("requestCode", 10);
    	requestEvent(data);
    }

    public static void sendLogoutEvent() {
    	Bundle data = new Bundle();
    	data.putInt("requestCode", 8);
    	requestEvent(data);
    }
    
    private Bundle buildLogoutResult() {
    	LogUtil2.info("ProviderInterfaceService", "sendLogoutEvent");
    	
		Bundle result = new Bundle();
		// Unlike the other responses, the logout response has no user field.
		result.putInt("requestCode", 8); 
		result.putString("resultMessage", "");
		return result;
    }
    
    private Bundle buildLoginResult() {    	
    	Bundle result = new Bundle();
		result.putInt("requestCode", 11);  
		result.putString("resultMessage", "");
		result.putString("user", getAccountUser());		
		// getAccountUser is called again only to log whether an account exists, not to log its
		// name.
		LogUtil2.info("ProviderInterfaceService", "sendLoginEvent userid : " + (getAccountUser() == null ? "null" : "UserAccount exist" ) );
		return result;
    }
    
    /**
     * Returns null when the ticket id is empty or no alert row parses. Otherwise it gives
     * resultCode 0 with the geofence alert JSON and the request's message (empty if absent), or
     * resultCode 1 with a null alert when the list has no geofence alert.
     */
    private Bundle buildGeofenceResult(Bundle data) {
		AlertList list = getAlertForTicket(data);
		Bundle result = null;
		if (list != null) {
			result = new Bundle();
			
			result.putInt("requestCode", 7);
			result.putString("user", getAccountUser());
			result.putString("ticketId", data.getString("ticketId"));
			
			if (list.hasGeofenceAlert()) {
				result.putInt("resultCode", 0);
				result.putString("resultMessage", data.getString("resultMessage") == null
						? "" : data.getString("resultMessage"));
				result.putString("alert", list.getGeofenceAlertJson().toString());
			} else {
				result.putInt("resultCode", 1);
				result.putString("resultMessage", "");
				result.putString("alert", null);
			}
    	}
		return result;
    }
    
    /**
     * Mirrors buildGeofenceResult but reports the date alert under requestCode 6.
     */
    private Bundle buildDateAlertResult(Bundle data) {
		AlertList list = getAlertForTicket(data);
		Bundle result = null;
		if (list != null) {
			result = new Bundle();
			result.putInt("requestCode", 6);
			result.putString("user", getAccountUser());
			result.putString("ticketId", data.getString("ticketId"));
			if (list.hasDateAlert()) {
				result.putInt("resultCode", 0);
				result.putString("resultMessage", data.getString("resultMessage") == null
						? "" : data.getString("resultMessage"));
				result.putString("alert", list.getDateAlertJson().toString());
			} else {
				result.putInt("resultCode", 1);
				result.putString("resultMessage", "");
				result.putString("alert", null);
			}
		}
		return result;
    }
    
    /**
     * Reads the JSON_ALERT column of the first alert row for the ticket as a JSON array. A missing
     * row or unparseable text yields null.
     */
    private AlertList getAlertForTicket(Bundle data) {
    	String ticketId = data.getString("ticketId");
    	AlertList list = null;
    	if (ticketId != null && ticketId.length() != 0) {    		
    		WalletApplication app = WalletApplication.getInstance();
        	app.grantUriPermission("com.sec.android.wallet.gear.provider", WalletContentProvider.ALERT_URI, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The ticket id is appended as a path segment, the same way as in the detail lookups.
            Cursor cursor = app.getContentResolver().query(Uri.withAppendedPath(WalletContentProvider.ALERT_URI, ticketId), null, null, null, null);
            if (cursor != null) {
            	if (cursor.moveToFirst()) {
            		try {
						JSONArray array = new JSONArray(cursor.getString(cursor.getColumnIndex("JSON_ALERT")));
						list = new AlertList(array);
					} catch (JSONException e) {
						/** ignore */
					}
            	}
            	cursor.close();
            }
            app.revokeUriPermission(WalletContentProvider.ALERT_URI, Intent.FLAG_GRANT_READ_URI_PERMISSION);
    	}
		return list;
    }
    
    /**
     * Answers requestCode 5 according to type, compared ignoring case. added and updated build one
     * bundle per id in id order, and a failed build leaves null at that index. deleted echoes each
     * id in its own bundle, sync rebuilds all tickets, and changed builds only the first id.
     * Returns null for an empty or unknown type, missing ids, no tickets on sync, or a failed
     * changed build.
     */
    private Bundle buildTicketsResult(Bundle data) {
    	Bundle result = null;
    	String type = data.getString("type");
    	String[] ticketIds =  data.getStringArray("ticketIds");
    	if (type != null && type.length() != 0) {
    		result = new Bundle();
	    	
			result.putInt("requestCode", 5);
			result.putString("user", getAccountUser());
			
			if (type.equalsIgnoreCase("added") || type.equalsIgnoreCase("updated")) {
				if (ticketIds != null && ticketIds.length >= 1) {
					Bundle[] tickets = new Bundle[ticketIds.length];
					
					if (tickets != null) {    					
						for (int i = 0; i < tickets.length; i++) {
							tickets[i] = buildTicketBundle(ticketIds[i]);
						}
						// Only added and updated keep the caller's message; the other types send
						// an empty one.
						result.putString("resultMessage", data.getString("resultMessage") == null ? "" : data.getString("resultMessage"));
						result.putString("type", type);
						result.putParcelableArray("data", tickets);
						
						return result;
					}
				}
			} else if (type.equalsIgnoreCase("deleted")) {
				if (ticketIds != null && ticketIds.length != 0) {
					Bundle[] tickets = new Bundle[ticketIds.length];
					for (int i = 0; i < tickets.length; i++) {
						tickets[i] = new Bundle();
						tickets[i].putString("ticketId", ticketIds[i]);
					}   					
					
					result.putString("resultMessage", "");
					result.putString("type", type);
					result.putParcelableArray("data", tickets);
					
					return result;
				}
			} else if (type.equalsIgnoreCase("sync")) {
				// Ids in the request are not used; the whole table is rebuilt, the same way as in
				// getTicketDetails.
				ArrayList<Bundle> list = buildAllTicketBundles();
				if (list != null) {
					Bundle[] tickets = new Bundle[list.size()];
					for (int i = 0; i < tickets.length; i++)
						tickets[i] = list.get(i);
					
					result.putString("resultMessage", "");
					result.putString("type", type);
					result.putParcelableArray("data", tickets);
					
					return result;
				}
			} else if (type.equalsIgnoreCase("changed")) {
				if (ticketIds != null && ticketIds.length >= 1) {
					Bundle ticket = buildTicketBundle(ticketIds[0]);
					
					if (ticket != null) {
						result.putString("resultMessage", "");
						result.putString("type", type);
						result.putParcelableArray("data", new Bundle[] { ticket });
						
						return result;
					}
				}
			}
    	}
    	return null;
    }
    
    /**
     * serviceCode is read from CarrierInfo at call time, so each response reflects the current
     * value.
     */
    private Bundle buildServiceCodeResult() {
    	Bundle result = new Bundle();
		result.putInt("requestCode", 10);
		result.putString("resultMessage", "");
		result.putString("user", getAccountUser());
		result.putString("serviceCode", CarrierInfo.serviceCode);
		return result;
    }
    
    private Bundle buildRefreshResult() {
    	Bundle result = new  Bundle();
    	result.putInt("requestCode", 9);
    	result.putString("user", getAccountUser());
    	result.putString("resultMessage", "");
    	return result;
    }
    
    /**
     * Returns -1 if any version is null or blank. Otherwise it returns 2 when the trimmed minimum
     * sorts above the current version, 1 when only the latest does, and 0 otherwise. Comparison
     * uses String.compareTo, character by character. For example, with minimum 1.2, latest 1.5 and
     * current 1.3, the minimum does not exceed the current but the latest does, so the result is
     * 1.
     */
    private int compareVersions(String minVersion, String latestVersion, String currVersion) {
    	if ((minVersion != null && !minVersion.trim().equals("")) 
    		&& (latestVersion != null && !latestVersion.trim().equals("")) 
    		&& (currVersion != null && !currVersion.trim().equals(""))) { 	
			if (minVersion.trim().compareTo(currVersion.trim()) > 0) {
				return 2;
			} else if (latestVersion.trim().compareTo(currVersion.trim()) > 0) {
				return 1;
			} else {		
				return 0;
			}
		} else { 
			return -1;   		
		}
    }
    
    private void registerSignOutReceiver() {
    	IntentFilter filter = new IntentFilter();    	
    	// Only the account sign-out completion action is received.
    	filter.addAction("android.intent.action.SAMSUNGACCOUNT_SIGNOUT_COMPLETED");

    	registerReceiver(signOutReceiver, filter);
    }
    
    /**
     * Exceptions, such as the one for a receiver that is not registered, are ignored so onDestroy
     * can continue.
     */
    private void unregisterSignOutReceiver() {
    	try {
    		unregisterReceiver(signOutReceiver);
    	} catch (Exception e) {/** ignore */
		}
    }
    
    /**
     * Delivers a result through the callback, adding the carrier serviceCode unless the result
     * already has one. When no callback is set or the remote call throws, the request bundle data,
     * not the result, is queued, so flushPending later rebuilds the result and sends it again. A
     * null result is only logged.
     */
    private void sendResponse(Bundle result, Bundle data) {
    	
    	if (result == null) {
			LogUtil2.info("ProviderInterfaceService", "sendResponse bundle data is null!");
		}
		else if (this.callback == null) {
        	sendWakeupBroadcast();
			addPending(data);
		} else {
			try {
				if (!result.containsKey("serviceCode")) {
					result.putString("serviceCode", CarrierInfo.serviceCode);
				}
				this.callback.onReceiveEvent(result);
			} catch (RemoteException e) {
				addPending(data);
			}
		}
	}
	
	/**
	 * Returns the resource names used to match a ticket's images: the chosen logo value and a
	 * non-empty ABSTRACT_ICON value, logo first, for example {a.png, b.png}. Returns just one name
	 * when the other is empty or absent, and null when neither yields a name.
	 */
	private String[] getImageResourceNames(Ticket ticket) {
		ArrayList<String> resources = null;
		
		Component2 logo = null;
		// Uses the same priority order as the image chosen in buildTicketBundle. When the fallback
		// lands on ABSTRACT_ICON, the same name can appear twice.
		if (ticket.hasViewItem("MAIN_MIDDLE_IMAGE_a")) {
			logo = ticket.getViewItem("MAIN_MIDDLE_IMAGE_a");
		} else if (ticket.hasViewItem("MAIN_IMAGE")) {
			logo = ticket.getViewItem("MAIN_IMAGE");
		} else if (ticket.hasViewItem("MAIN_IMAGE1")) {
			logo = ticket.getViewItem("MAIN_IMAGE1");
		} else if (ticket.hasViewItem("IMAGE_LARGE")) {
			logo = ticket.getViewItem("IMAGE_LARGE");
		} else if (ticket.hasViewItem("IMAGE_LARGE1")) {
			logo = ticket.getViewItem("IMAGE_LARGE1");
		} else if (ticket.hasViewItem("LOGO")) {
			logo = ticket.getViewItem("LOGO");
		} else if (ticket.hasViewItem("LOGO1")) {
			logo = ticket.getViewItem("LOGO1");
		} else if (ticket.hasViewItem("MAIN_TOP_IMAGE_a")) {
			logo = ticket.getViewItem("MAIN_TOP_IMAGE_a");
		} else {
			logo = ticket.getViewItem("ABSTRACT_ICON");
		}

		boolean exist = false;
		if (!TextUtils.isEmpty(logo.getValue())) {
			exist = true;
		}
			
		if (ticket.hasViewItem("ABSTRACT_ICON")) {
			Component2 icon = ticket.getViewItem("ABSTRACT_ICON");
			if (!TextUtils.isEmpty(icon.getValue())) {
				if (resources == null)
					resources = new ArrayList<String>(2);
				// The logo is added before the icon, so getTicketImages, which uses at most the
				// first two names, gets the logo first.
				if (exist) {
					resources.add(logo.getValue());
				}
				resources.add(icon.getValue());
			} else if (exist) {
				return new String[] { logo.getValue() };
			}
		} else if (exist) {
			return new String[] { logo.getValue() };
		}
		
		String[] array = null;
		
		if (resources != null && resources.size() > 0) {
			array = new String[resources.size()];
			resources.toArray(array);
		}
		
		return array;
	}
}
