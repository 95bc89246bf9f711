/*
 * First step of the DBTask flow. In the background it fills manager.updateCardList from
 * DebugConfig.eseArray when that has entries, and otherwise from the eSE CRS records. On the UI
 * thread it hands a non-empty list to EseManager.requestIssuedCardList, whose reply handling
 * starts DBTask. An empty list reports NO_ITEMS to the listener and broadcasts it.
 */
package com.sec.android.wallet.v25.payment.ese.engine;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.CardDetails;
import unnamed.DebugConfig;
import unnamed.JsonUtils;
import unnamed.LogUtil2;
import unnamed.SecureElementUtils;
import unnamed.TlvRecord;

@Deprecated
class RequestCRSRecordTask extends AsyncTask<Void, Void, Void> {
    final EseManager manager;

    IEseListener mlistener = null;

    public RequestCRSRecordTask(EseManager manager, IEseListener listener) {
        super();
        this.manager = manager;

        SecureElementUtils.log(EseManager.TAG,"RequestCRSRecordTask");
        this.mlistener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        SecureElementUtils.log(EseManager.TAG, "RequestCRSRecordTask::doInBackground()");

        if (DebugConfig.eseArray != null && DebugConfig.eseArray.length() > 0) {
            manager.updateCardList = new ArrayList<CardDetails>();

            JSONObject object;
            for (int idx = 0; idx < DebugConfig.eseArray.length(); idx++) {
                object = JsonUtils.getJsonObject(DebugConfig.eseArray, idx);
                if (object != null) {
                    String id = JsonUtils.getString(object, "eseId");
                    String name = JsonUtils.getString(object, "eseName");

                    // An entry is skipped only when both id and name are empty; either one alone
                    // is enough to keep it.
                    if (TextUtils.isEmpty(id) && TextUtils.isEmpty(name))
                        continue;

                    // The JSON values go into shifted CardDetails fields (holder as title, expiry
                    // as icon URL, image as category, thumbnail as description), the same mapping
                    // ExecuteEseTask.requestCRSRecord uses.
                    String expire = JsonUtils.getString(object, "eseCardHolder");
                    String exdate = JsonUtils.getString(object, "eseExpireDate");
                    String image_url = JsonUtils.getString(object, "eseImgUrl");
                    String thumb_url = JsonUtils.getString(object, "eseThumbUrl");
                    String ese_iconurl = JsonUtils.getString(object, "eseIconUrl");
                    String ese_bincode = JsonUtils.getString(object, "eseBinCode");
                    String ese_pkgnaem = JsonUtils.getString(object, "esePkgName");

                    CardDetails card = new CardDetails();
                    card.setPackageName(id);
                    card.setTitle(expire);
                    card.setIconUrl(exdate);
                    card.setCategory(image_url);
                    card.setDescription(thumb_url);
                    card.setUrl(ese_iconurl);
                    card.setInstalled(false);
                    card.setBinCode(ese_bincode);
                    card.setAppVersion(ese_pkgnaem);

                    manager.updateCardList.add(card);
                }
            }
        }
        else {

            List<TlvRecord> tmp = null;
            // On an eSE error the method returns before updateCardList is replaced, so
            // onPostExecute sees whatever list was there before.
            try {
                tmp = manager.requestCrsRecords();
            } catch (SecurityException ex) {
                ex.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            // Replaced with the records that came back; an empty result leaves an empty list.
            manager.updateCardList = new ArrayList<CardDetails>();
            if ((tmp != null && tmp.size() > 0)) {
                int size = tmp.size();

                for (int i = 0; i < size; i++) {
                    TlvRecord entry = tmp.get(i);
                    if (entry == null) {
                        LogUtil2.warn(EseManager.TAG, "-- continued");
                        continue;
                    }

                    final String aid = entry.getApplicationAidHex();
                    final String packageName = entry.getPackageName();

                    if (!TextUtils.isEmpty(aid)) {
                        // The record's lifecycle flag becomes the card's installed state; the AID
                        // hex becomes the package name and the record's package name becomes the
                        // app version.
                        boolean isDefault = entry.isLifecycleStarted();
                        CardDetails card = new CardDetails();

                        card.setPackageName(aid);
                        card.setInstalled(isDefault);
                        card.setAppVersion(packageName);

                        manager.updateCardList.add(card);
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        SecureElementUtils.log(EseManager.TAG,"RequestCRSRecordTask::onPostExecute()");
        // Only the list's size decides between the network step and NO_ITEMS.
        if (manager.updateCardList != null && manager.updateCardList.size() > 0) {
            manager.requestIssuedCardList(mlistener);
        } else {
            manager.status = EseStatus.ESE_NO_ITEMS;
            mlistener.onEseJobFailed(manager.status);
            manager.sendStatusBroadcast();
        }
    }
}
