/*
 * Runs ticket database work on a background thread. It polls a shared task queue, writes
 * downloaded ticket files into the wallet content provider, deletes or marks tickets, and reports
 * each outcome to the task's handler. Results go out as message 101 on success, 102 after a delete
 * and 103 on failure, and changes are also announced through ProviderInterfaceService. Tasks that
 * need another download or a follow-up delete go on the retry queue, which this thread never
 * reads; both queues come from the constructor.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.gear.service.ProviderInterfaceService;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.zip.ZipException;

import net.sqlcipher.database.SQLiteConstraintException;

public class TicketDbActionThread extends Thread {
	/**
	 * Own stop flag read by isInterrupted; the loop checks it once per task or per two-second
	 * sleep.
	 */
	boolean interrupted = false;

	ConcurrentLinkedQueue<TicketTask> retryQueue = null;
	ConcurrentLinkedQueue<TicketTask> taskQueue = null;

	public TicketDbActionThread(ConcurrentLinkedQueue<TicketTask> retry, ConcurrentLinkedQueue<TicketTask> task){
		retryQueue = retry;
		taskQueue = task;
	}

	/**
	 * Sets the flag before calling the superclass, so a thread woken from sleep sees the flag and
	 * leaves the loop.
	 */
	@Override
	public void interrupt() {
		interrupted = true;
		super.interrupt();
	}

	/**
	 * Reports only the flag set by interrupt above, not the thread's standard interrupt status.
	 */
	@Override
	public boolean isInterrupted() {
		return interrupted;
	}

	/**
	 * Processes one task per pass in queue order; an empty queue makes it sleep two seconds before
	 * polling again.
	 */
	public void run(){
        while(!isInterrupted()){
            TicketTask task = taskQueue.poll();
            if( task == null ){
                try{
        			Thread.sleep(2000);
                }catch(Exception e){
                	e.printStackTrace();
                }
        	}
            else{
            	switch (task.getActionType()) {
    				case ADD:
						downloadTicket(task);
    					break;

    				case UPDATE:
						updateTicket(task);
    					break;

    				case SERVER_DELETE:
    				// SERVER_DELETE and CLIENT_DELETE share the same row delete.
    				case CLIENT_DELETE:
    					deleteTicket(task);
    					break;

    				case SERVER_DELETE_FAIL:
    					failServerDelete(task);
    					break;

    				case PASS:
    					passTicket(task);
    					break;
    			}
            }
        }
    }

	/**
	 * Loads a downloaded ticket file and writes its contents. A null or missing file does nothing
	 * and sends no message. A ZipException deletes the file and re-queues the task for another
	 * download; other failures send 103.
	 */
	private void downloadTicket(TicketTask task) {
		try {
        	File downFile = task.getFile();
        	if( downFile != null && downFile.exists() ){
        		TicketFileLoader loader = new TicketFileLoader(downFile, task.getPassphrase());
        		ArrayList<String> downloadTicketIds = loader.getTicketIds();

        		ContentResolver resolver = WalletApplication.getInstance().getContentResolver();
				// Seven passes write brand, skin, image, product link, partner, ticket detail and
				// ticket rows, in that order, so ticket rows come last.
				for(int index=0; index<7; index++){
					ArrayList<ContentValues> values = null;
					Uri baseUri = null;
					switch (index) {
						case 0:
							baseUri = WalletContentProvider.BRAND_URI;
							values = loader.getBrandValues();
							break;

						case 1:
							baseUri = WalletContentProvider.SKIN_URI;
							values = loader.getSkinValues();
							break;

						case 2:
							baseUri = WalletContentProvider.IMAGE_URI;
							values = loader.getImageValues();
							break;

						case 3:
							baseUri = WalletContentProvider.PRODUCT_LINK_URI;
							values = loader.getProductLinkValues();
							break;

						case 4:
							baseUri = WalletContentProvider.TICKET_BEACON_URI;
							values = loader.getPartnerValues();
							break;

						case 5:
							baseUri = WalletContentProvider.TICKET_DETAIL_URI;
							values = loader.getTicketDetailValues();
							break;

						case 6:
							baseUri = WalletContentProvider.TICKET_URI;
							values = loader.getTicketValues();
							break;
					}

					if( values != null && baseUri != null){
						for(ContentValues value : values){
							// Brands are upserted: an existing BRND_ID is updated at the brand URI
							// with that id appended, otherwise the row is inserted.
							if( index == 0 ){
								String brandId = value.getAsString("BRND_ID");
								if( hasBrand(brandId) ){
									Uri updateUri = Uri.withAppendedPath(WalletContentProvider.BRAND_URI, brandId);
									resolver.update(updateUri, value, null, null);
								}
								else{
									resolver.insert(baseUri, value);
								}
							}
							else if (index == 1) {
								String skinId = value.getAsString("SKIN_ID");
								if (hasSkin(skinId)) {
									Uri updateUri = Uri.withAppendedPath(WalletContentProvider.SKIN_ROOT_URI, skinId);
									resolver.update(updateUri, value, null, null);
								}
								else{
									resolver.insert(baseUri, value);
								}
							}
							else {
								resolver.insert(baseUri, value);
							}
						}
					}
				}

				// The file is deleted only after every table is written; on a non-zip failure it
				// stays on disk.
				downFile.delete();

				ArrayList<String> relatedTickets = task.getRelatedIds();
				if (relatedTickets != null) {
					// The related list is changed in place when it holds ids missing from the
					// download. Example: related [A,B,C] and downloaded [A,B] queue C as
					// CLIENT_DELETE.
					if (!downloadTicketIds.containsAll(relatedTickets)) {
						for (String downloadId : downloadTicketIds) {
							relatedTickets.remove(downloadId);
						}
						if (relatedTickets.size() > 0) {
							for (String deleteTicketId : relatedTickets) {
								requestDelete(new TicketTask(deleteTicketId, TicketActionType.CLIENT_DELETE));
							}
						}
					}

					// Only the related-list branch announces the added tickets to
					// ProviderInterfaceService.
					ProviderInterfaceService.sendTicketsAdded(downloadTicketIds.toArray(new String[downloadTicketIds.size()]));
					Handler handler = task.getHandler();
					if (handler != null) {
						// arg1 is the number of downloaded ids and obj their list as a string, for
						// example 2 and "[A, B]".
						handler.sendMessage(handler.obtainMessage(101, downloadTicketIds.size(), 0, downloadTicketIds.toString()));
					}
				}
				else if (task.getTicketId() != null) {
					Handler handler = task.getHandler();
					if (handler != null) {
						handler.sendMessage(handler.obtainMessage(101, 1, 0, downloadTicketIds.get(0)));
					}
				}
        	}
		} catch (SQLiteConstraintException e) {

			// Only this exact constraint message maps to arg1 1001; any other constraint failure
			// maps to 1099.
			if (!TextUtils.isEmpty(e.getMessage()) && "error code 19: Do Not insert".equals(e.getMessage())) {

				Handler handler = task.getHandler();
				if (handler != null) {
					handler.sendMessage(handler.obtainMessage(103, 1001, 0));
				}

			} else {
				Handler handler = task.getHandler();
				if (handler != null) {
					handler.sendMessage(handler.obtainMessage(103, 1099, 0));
				}
			}

		} catch (ZipException e) {

			LogUtil2.error("TicketDBActionThread", e.getMessage(), e);

			// The damaged file is removed before the task goes to the retry queue.
			File down = task.getFile();
			if (down != null && down.exists()) {
				down.delete();
			}
			requestDownload(task);

		} catch (Exception e) {

			LogUtil2.error("TicketDBActionThread", e.getMessage(), e);

			Handler handler = task.getHandler();
			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(103, 1099, 0));
			}
		}
	}

    /**
     * Applies a downloaded update to one existing ticket, the first id in the file; an empty id
     * list throws and is reported as 103 with 1099. It follows the table order and error handling
     * of downloadTicket, but updates partner, detail and ticket rows instead of inserting them.
     */
    private void updateTicket(TicketTask task) {
    	try{
    		File downFile = task.getFile();
        	if( downFile != null && downFile.exists() ){
        		TicketFileLoader loader = new TicketFileLoader(downFile, task.getPassphrase(), true);
        		ArrayList<String> downloadTicketIds = loader.getTicketIds();
        		String updateTicketId = downloadTicketIds.get(0);

        		ContentResolver resolver = WalletApplication.getInstance().getContentResolver();
				for(int index=0; index<7; index++){
					ArrayList<ContentValues> values = null;
					Uri baseUri = null;
					switch(index){
						case 0:
						baseUri = WalletContentProvider.BRAND_URI;
						values = loader.getBrandValues();
						break;

						case 1:
						baseUri = WalletContentProvider.SKIN_URI;
						values = loader.getSkinValues();
						break;

						case 2:
						baseUri = WalletContentProvider.IMAGE_URI;
						values = loader.getImageValues();
						break;

						case 3:
						baseUri = WalletContentProvider.PRODUCT_LINK_URI;
						values = loader.getProductLinkValues();
						break;

						case 4:
						baseUri = WalletContentProvider.TICKET_BEACON_URI;
						values = loader.getPartnerValues();
						break;

						case 5:
						// Detail and ticket rows are updated at their URI with the ticket id
						// appended.
						baseUri = Uri.withAppendedPath(WalletContentProvider.TICKET_DETAIL_URI, updateTicketId);
						values = loader.getTicketDetailValues();
						break;

						case 6:
						baseUri = Uri.withAppendedPath(WalletContentProvider.TICKET_URI, updateTicketId);
						values = loader.getTicketValues();
						break;
					}

					if( values != null && baseUri != null){
						for(ContentValues value : values){
							if(index == 0){
								String brandId = value.getAsString("BRND_ID");
								if(hasBrand(brandId)){
									Uri updateUri = Uri.withAppendedPath(WalletContentProvider.BRAND_URI, brandId);
									// The id column is removed before the update, unlike in
									// downloadTicket, so only the other columns are written.
									value.remove("BRND_ID");
									resolver.update(updateUri, value, null, null);
								}
								else{
									resolver.insert(baseUri, value);
								}
							}
							else if (index == 1) {
								String skinId = value.getAsString("SKIN_ID");
								if (hasSkin(skinId)) {
									Uri updateUri = Uri.withAppendedPath(WalletContentProvider.SKIN_ROOT_URI, skinId);
									value.remove("SKIN_ID");
									resolver.update(updateUri, value, null, null);
								}
								else{
									resolver.insert(baseUri, value);
								}
							}
							else if (index == 4 || index == 5 || index == 6) {
								resolver.update(baseUri, value, null, null);
							}
							else {
								resolver.insert(baseUri, value);
							}
						}
					}
				}

				// As in downloadTicket, the file stays on disk if any write fails.
				downFile.delete();

				ProviderInterfaceService.sendTicketChanged(updateTicketId);
				Handler handler = task.getHandler();
				if( handler != null ){
					// One ticket changed: arg1 1 and obj its id.
					handler.sendMessage(handler.obtainMessage(101, 1, 0, updateTicketId));
				}
        	}
    	} catch (ZipException e) {

			LogUtil2.error("TicketDBActionThread", e.getMessage(), e);

			File down = task.getFile();
			if (down != null && down.exists()) {
				down.delete();
			}
			requestDownload(task);

		} catch (SQLiteConstraintException e) {

			Handler handler = task.getHandler();

			if (!TextUtils.isEmpty(e.getMessage()) && "error code 19: Do Not insert".equals(e.getMessage())) {
				if (handler != null) {
					handler.sendMessage(handler.obtainMessage(103, 1001, 0));
				}

			} else {

				if (handler != null) {
					handler.sendMessage(handler.obtainMessage(103, 1099, 0));
				}
			}
		} catch (Exception e) {

			Handler handler = task.getHandler();
			LogUtil2.error("TicketDBActionThread", e.getMessage(), e);

			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(103, 1099, 0));
			}
		}
    }

    /**
     * Removes the ticket row by id, announces the deletion and sends 102 with arg1 1.
     */
    private void deleteTicket(TicketTask task) {
    	ContentResolver resolver = WalletApplication.getInstance().getContentResolver();
    	resolver.delete(Uri.withAppendedPath(WalletContentProvider.TICKET_URI, task.getTicketId()), null, null);
		ProviderInterfaceService.sendTicketsDeleted(new String[]{task.getTicketId()});
		Handler handler = task.getHandler();
		if( handler != null ){
			handler.sendMessage(handler.obtainMessage(102, 1, 0));
		}
    }

    /**
     * Keeps the row but stamps TKT_DEL_DT with the current time in milliseconds, while still
     * announcing the ticket as deleted and sending 102.
     */
    private void failServerDelete(TicketTask task) {
    	ContentResolver resolver = WalletApplication.getInstance().getContentResolver();
    	ContentValues values = new ContentValues();
    	values.put("TKT_DEL_DT", System.currentTimeMillis());
		resolver.update(Uri.withAppendedPath(WalletContentProvider.TICKET_URI, task.getTicketId()), values, null, null);
		ProviderInterfaceService.sendTicketsDeleted(new String[]{task.getTicketId()});
		Handler handler = task.getHandler();
		if( handler != null ){
			handler.sendMessage(handler.obtainMessage(102, 1, 0));
		}
    }

    /**
     * Does no database work; it only sends the handler 101 with arg1 1 and no object.
     */
    private void passTicket(TicketTask task){
    	Handler handler = task.getHandler();
		if( handler != null ){
			handler.sendMessage(handler.obtainMessage(101, 1, 0));
		}
    }

    /**
     * Re-queues onto retryQueue, which this thread never polls, so the task only moves on if
     * something else polls that queue.
     */
    private void requestDownload(TicketTask task){
    	LogUtil2.debug("TicketDBActionThread", "requestDownTicket()");
		retryQueue.add(task);
	}

    /**
     * Follow-up deletes also go to retryQueue, not to the task queue this loop reads.
     */
    private void requestDelete(TicketTask task){
    	LogUtil2.debug("TicketDBActionThread", "requestDeleteTicket()");
		retryQueue.add(task);
	}

    /**
     * True when the skin URI with this id returns at least one row; a null cursor gives false, and
     * a cursor that was obtained is closed before returning.
     */
    private boolean hasSkin(String skinID) {
		boolean result = false;
		Cursor c = WalletApplication.getInstance().getContentResolver().query(Uri.withAppendedPath(WalletContentProvider.SKIN_URI, skinID), null, null, null, null);
		if (c != null) {
			if (c.getCount() > 0 && c.moveToFirst()) {
				result = true;
			}
			c.close();
		}
		return result;
	}

    /**
     * Same check as hasSkin, made against the brand URI.
     */
    private boolean hasBrand(String brandId) {
		boolean result = false;
		Cursor c = WalletApplication.getInstance().getContentResolver().query(Uri.withAppendedPath(WalletContentProvider.BRAND_URI, brandId), null, null, null, null);
		if (c != null) {
			if (c.getCount() > 0 && c.moveToFirst()) {
				result = true;
			}
			c.close();
		}
		return result;
    }
}
