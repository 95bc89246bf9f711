/*
 * Background job that copies the pending cards in manager.updateCardList into the payment-method
 * database and then publishes them as the manager's current card list. doInBackground reads the
 * eSE default card once. It inserts each pending card not yet stored under type "99", or every
 * pending card when none are stored, and sets fResult when anything was inserted. onPostExecute
 * runs on the UI thread and uses fResult either to swap updateCardList into cardList and report
 * ESE_DATA_CHANGED, or to report failure; both paths leave status at ESE_READY.
 * EseManager.responseIssuedCardList starts it.
 */
package com.sec.android.wallet.v25.payment.ese.engine;

import android.os.AsyncTask;

import java.util.Iterator;
import java.util.List;

import unnamed.AppInfo;
import unnamed.CardDetails;
import unnamed.FlagHolder;
import unnamed.HexUtils2;
import unnamed.LogUtil2;
import unnamed.PaymentMethodDao;
import unnamed.SecureElementUtils;
import unnamed.WalletProperties;

@Deprecated
class DBTask extends AsyncTask<Void, Void, Void> {
    private IEseListener mListener;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs in that order. It
     * stays false when updateCardList is empty or every pending card is already stored, and that
     * is reported as a failure.
     */
    boolean fResult = false;
    final EseManager manager;

    public DBTask(EseManager manager, IEseListener listener) {
        super();
        this.manager = manager;

        SecureElementUtils.log("EseManager","DBTask");
        this.mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        SecureElementUtils.log("EseManager","DBTask::doInBackground()");

        // Read from the eSE once, on the background thread, before the loops. A new row is marked
        // installed only when its package name equals this hex AID, ignoring case.
        String defaultAid = HexUtils2.bytesToHex(manager.requestGetDefaultCard());
        PaymentMethodDao dao = PaymentMethodDao.getInstance(manager.context);

        // An empty pending list skips all work, so fResult stays false and onPostExecute takes the
        // failure path.
        if (manager.updateCardList.size() > 0) {
            List<AppInfo> localDbs = dao
                    .getPaymentMethodsByType(new String[] {
                            "99"
                    });
            if (localDbs != null && localDbs.size() > 0) {
                Iterator<CardDetails> itor = manager.updateCardList.iterator();
                while (itor.hasNext()) {
                    // fExist means "not yet in the DB". It starts true and is cleared by a stored
                    // row with the same package name, compared ignoring case, so only new cards
                    // get inserted.
                    boolean fExist = true;
                    CardDetails entry = itor.next();
                    Iterator<AppInfo> dbRecordItor = localDbs.iterator();
                    while (dbRecordItor.hasNext()) {
                        AppInfo dbInfo = dbRecordItor.next();

                        if (dbInfo.getPackageName().equalsIgnoreCase(entry.getPackageName())) {
                            fExist = false;
                            break;
                        }
                    }
                    if (fExist == true) {
                        // Card fields go into shifted AppInfo columns: network as label, category
                        // as data dir, package name also as app version, issuer as version name,
                        // description as category. The else branch below repeats the same mapping,
                        // so a change must be made in both places.
                        AppInfo info = new AppInfo();
                        if (entry.getPackageName().equalsIgnoreCase(defaultAid))
                            info.setInstalled(true);
                        else
                            info.setInstalled(false);
                        info.setPackageName(entry.getPackageName());
                        info.setLabel(entry.getCardNetwork());
                        info.setIconPath("99");
                        info.setDataDir(entry.getCategory());
                        info.setIconUrl(entry.getIconUrl());
                        info.setAppVersion(entry.getPackageName());
                        info.setCategory(entry.getDescription());
                        info.setDescription(entry.getUrl());
                        info.setUrl(entry.getDetailUrl());
                        info.setVersionName(entry.getIssuer());
                        info.setTitle(entry.getTitle());

                        long result = dao.insertPaymentMethod(info);

                        LogUtil2.debug(EseManager.TAG, "++ upsertPayment result : " + result);

                        {
                            WalletProperties.getInstance().setEseNewStatus(manager.context, true);
                        }

                        fResult = true;
                    }
                }
            } else {
                {
                    // With no stored rows of this type every pending card counts as new, so the
                    // new-card flag is set up front and all cards are inserted without comparison.
                    WalletProperties.getInstance().setEseNewStatus(manager.context, true);
                }

                Iterator<CardDetails> itor = manager.updateCardList.iterator();
                while (itor.hasNext()) {
                    CardDetails entry = itor.next();
                    AppInfo info = new AppInfo();
                    if (entry.getPackageName().equalsIgnoreCase(defaultAid))
                        info.setInstalled(true);
                    else
                        info.setInstalled(false);
                    info.setPackageName(entry.getPackageName());
                    info.setLabel(entry.getCardNetwork());
                    info.setIconPath("99");
                    info.setDataDir(entry.getCategory());
                    info.setIconUrl(entry.getIconUrl());
                    info.setAppVersion(entry.getPackageName());
                    info.setCategory(entry.getDescription());
                    info.setDescription(entry.getUrl());
                    info.setUrl(entry.getDetailUrl());
                    info.setVersionName(entry.getIssuer());
                    info.setTitle(entry.getTitle());

                    long result = dao.insertPaymentMethod(info);

                    LogUtil2.debug(EseManager.TAG, "++ upsertPayment result : " + result);

                    {
                        WalletProperties.getInstance().setEseNewStatus(manager.context, true);
                    }

                    fResult = true;
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        SecureElementUtils.log("EseManager","DBTask::onPostExecute()");
        // Without a listener nothing happens here at all, not even the list swap or the status
        // broadcast.
        if (mListener != null) {
            if (fResult) {
                SecureElementUtils.log("EseManager","DBTask::onPostExecute() update");
                // An existing cardList is refilled in place, so references to it held elsewhere
                // see the new cards. Otherwise the pending list object itself becomes cardList.
                if (manager.cardList != null) {
                    manager.cardList.clear();
                    manager.cardList.addAll(manager.updateCardList);
                }
                else {
                    manager.cardList = manager.updateCardList;
                }
                // status is DATA_CHANGED only while the listener and the broadcast run, then drops
                // back to READY. sendStatusBroadcast reads status when called, so this order
                // decides what receivers get.
                manager.status = EseStatus.ESE_DATA_CHANGED;
                mListener.onEseJobComplete();
                manager.sendStatusBroadcast();
                manager.status = EseStatus.ESE_READY;

                {
                    FlagHolder.getInstance().setHintEnabled(true);
                }
            } else {
                manager.status = EseStatus.ESE_READY;
                mListener.onEseJobFailed(manager.status);
                manager.sendStatusBroadcast();
            }
        }
        super.onPostExecute(result);
    }
}
