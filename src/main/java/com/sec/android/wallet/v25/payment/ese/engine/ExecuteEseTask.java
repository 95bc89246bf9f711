/*
 * Background job behind EseManager.executeEse. onPreExecute marks the manager RUNNING.
 * doInBackground builds a list of cards from the given TLV records, failed DB rows, debug JSON or
 * the eSE CRS records. It posts their AIDs to the issued-cards endpoint and busy-waits on
 * mFNetworkJob until EseNetworkHandler has merged the reply and written the DB through
 * responseIssuedCardListFromServer; DELETE skips the network and writes the DB directly.
 * onPostExecute broadcasts the final status, with the error for SERVER_FAILED, then resets status
 * to READY and clears defaultAid so that the next job reads it again.
 */
package com.sec.android.wallet.v25.payment.ese.engine;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.internal.LinkedHashTreeMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import unnamed.ApiRequest;
import unnamed.ApiResult;
import unnamed.CardDetails;
import unnamed.DebugConfig;
import unnamed.FlagHolder;
import unnamed.HexUtils2;
import unnamed.HttpMethod;
import unnamed.JsonUtils;
import unnamed.LogUtil2;
import unnamed.NetworkManager;
import unnamed.PaymentMethodDao;
import unnamed.SecureElementUtils;
import unnamed.TlvRecord;
import unnamed.WalletProperties;
import unnamed.AppInfo;

class ExecuteEseTask extends AsyncTask<Void, Void, Void> {
  final EseManager manager;
  /**
   * Created when the task is constructed, on that thread's Looper, so replies are handled there
   * and not on the background thread that waits for them.
   */
  EseNetworkHandler mEseNetworkHandler = new EseNetworkHandler(this);
  /**
   * Raised before the request starts and cleared by the handler after any reply. It is volatile so
   * the background wait loop sees the handler's write.
   */
  volatile Boolean mFNetworkJob = false;
  IEseListener mlistener = null;
  /**
   * Failed ApiResult kept for the failure broadcast in onPostExecute.
   */
  ApiResult errorMsg = null;
  EseRequestType mJobType = null;
  String mPackageName = "";
  List<TlvRecord> mListAids = null;

  public ExecuteEseTask(EseManager manager, IEseListener listener, EseRequestType jobType,
                        String packageName, List aids) {
    super();
    this.manager = manager;

    this.mlistener = listener;
    this.mJobType = jobType;
    this.mPackageName = packageName;
    this.mListAids = aids;
  }

  @Override
  protected void onPreExecute() {
    LogUtil2.info(EseManager.TAG, ">> ExecuteEseTask::onPreExecute()");
    manager.status = EseStatus.ESE_RUNNING;
    super.onPreExecute();
  }

  @Override
  protected Void doInBackground(Void... params) {
    LogUtil2.info(EseManager.TAG, ">> ExecuteEseTask::doInBackground()");
    ArrayList<CardDetails> requestCards = null;

    // Read again when null; every job clears it when it ends.
    if (manager.defaultAid == null) {
      LogUtil2.info(EseManager.TAG, ">> Reload Default Aid");
      manager.defaultAid = manager.requestGetDefaultCard();
    }

    // DELETE needs no server data: it builds a card from the record's AID and BIN hex and removes
    // the matching row directly.
    if (mJobType == EseRequestType.ESE_REQUEST_DELETE)
    {
      CardDetails item;
      ArrayList<CardDetails> delete_req = new ArrayList<CardDetails>();

      Iterator<TlvRecord> iterator = mListAids.iterator();

      while (iterator.hasNext()) {
        item = new CardDetails();
        TlvRecord tempCardDetails = iterator.next();
        item.setPackageName(HexUtils2.bytesToHex(tempCardDetails.getApplicationAid()));
        item.setBinCode(HexUtils2.bytesToHex(tempCardDetails.getBin()));

        delete_req.add(item);

        if (updateEseDataToDB(delete_req, manager.defaultAid)) {
          manager.loadEseDataFromDb(manager.defaultAid);

          {
            FlagHolder.getInstance().setHintEnabled(true);
          }
          manager.status = EseStatus.ESE_DATA_CHANGED;
        } else {
          manager.status = EseStatus.ESE_READY;
        }
          // This break ends the loop after the first record, so a DELETE job handles only one
          // record.
          break;
      }
    } else {

      if (mJobType == EseRequestType.ESE_REQUEST_ADD)
      {
        CardDetails item = null;

        ArrayList<CardDetails> add_req = new ArrayList<CardDetails>();

        Iterator<TlvRecord> iterator = mListAids.iterator();

        // As with DELETE, the loop stops after the first record, so ADD sends a single card.
        while (iterator.hasNext()) {
          item = new CardDetails();
          TlvRecord tempCardDetails = iterator.next();
          item.setPackageName(HexUtils2.bytesToHex(tempCardDetails.getApplicationAid()));
          item.setBinCode(HexUtils2.bytesToHex(tempCardDetails.getBin()));
          add_req.add(item);
          break;
        }
        requestCards = add_req;
      }
      else if (mJobType == EseRequestType.ESE_REQUEST_UPDATE_DATA_FROM_APP) {
        CardDetails item = null;

        ArrayList<CardDetails> update_req = new ArrayList<CardDetails>();

        if(mListAids != null && !mListAids.isEmpty()) {
          Iterator<TlvRecord> iterator = mListAids.iterator();

          while (iterator.hasNext()) {
            item = new CardDetails();
            TlvRecord tempCardDetails = iterator.next();
            item.setPackageName(HexUtils2.bytesToHex(tempCardDetails.getApplicationAid()));
            item.setBinCode(HexUtils2.bytesToHex(tempCardDetails.getBin()));

            update_req.add(item);
          }
        }

        // Brings the DB rows of mPackageName in line with the given AIDs before the server call.
        // Afterwards update_req holds only the newly added cards, so only those are sent.
        if (!addAidsToDB(update_req, manager.defaultAid)) {
          LogUtil2.debug(EseManager.TAG, ">> UPDATE ITEM IS NULL!!!");
        }
        requestCards = update_req;

      }
      else if (mJobType == EseRequestType.ESE_REQUEST_RETRY_UPDATE_DATA_FROM_APP) {
        ArrayList<CardDetails> update_req = new ArrayList<CardDetails>();

        // Builds the request from stored rows that lack a data dir. When there are none, the
        // failed-update flag is cleared and the empty list later gives NO_ITEMS.
        if(!getUpdateFailedData(update_req)) {
          WalletProperties.getInstance().setFailedEseUpdate(manager.context, false);
        }
        requestCards = update_req;

      }
      else {
        // The remaining types read their cards from debug JSON or from the eSE.
        requestCards = requestCRSRecord();
      }

      if ((requestCards != null) && (requestCards.size() > 0)) {
        requestIssuedCardListToServer(requestCards);

        // Spins in 100 ms sleeps until the handler clears mFNetworkJob, with no timeout. The
        // handler sets the status and writes the DB, so this thread only waits.
        while (mFNetworkJob) {
          LogUtil2.info(EseManager.TAG, ">> NETWORK RUNNING...");
          try {
            Thread.sleep(100);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      } else if (requestCards != null && requestCards.size() == 0) {
        manager.status = EseStatus.ESE_NO_ITEMS;
      }
    }
    return null;
  }

  @Override
  protected void onPostExecute(Void result) {
    super.onPostExecute(result);

    LogUtil2.info(EseManager.TAG, ">> ExecuteEseTask::onPostExecute() RunLoadEseTask END!!!");

    if (manager.status == EseStatus.ESE_SERVER_FAILED) {
      manager.sendServerFailBroadcast(errorMsg);
    } else {
      manager.sendStatusBroadcast();
    }

    if (mJobType == EseRequestType.ESE_REQUEST_LOAD_AND_UPDATE_DATA) {
      manager.loadAndUpdateDone = true;
    }

    // The reset comes after the broadcast so that receivers see the job's final status and not
    // READY.
    manager.status = EseStatus.ESE_READY;
    manager.defaultAid = null;
    mJobType = null;
    mPackageName = "";
    mListAids = null;
  }

  /**
   * Collects request cards. When DebugConfig.eseArray has entries, cards come from it, skipping
   * entries with neither id nor name; holder goes to title and expiry to icon URL. Otherwise every
   * CRS record with a non-empty AID hex becomes a card, with its lifecycle flag as installed state
   * and its package name as app version. A failed or empty eSE read returns null, while records
   * without a usable AID give an empty list.
   */
  private ArrayList<CardDetails> requestCRSRecord() {
    SecureElementUtils.log(EseManager.TAG, "requestCRSRecord()");

    ArrayList<CardDetails> requestCards = new ArrayList<CardDetails>();

    if (DebugConfig.eseArray != null && DebugConfig.eseArray.length() > 0) {
      JSONObject object;
      for (int idx = 0; idx < DebugConfig.eseArray.length(); idx++) {
        object = JsonUtils.getJsonObject(DebugConfig.eseArray, idx);
        if (object != null) {
          String id = JsonUtils.getString(object, "eseId");
          String name = JsonUtils.getString(object, "eseName");

          if (TextUtils.isEmpty(id) && TextUtils.isEmpty(name))
            continue;

          String cardHolder = JsonUtils.getString(object, "eseCardHolder");
          String exdate = JsonUtils.getString(object, "eseExpireDate");
          String image_url = JsonUtils.getString(object, "eseImgUrl");
          String thumb_url = JsonUtils.getString(object, "eseThumbUrl");
          String ese_iconurl = JsonUtils.getString(object, "eseIconUrl");
          String ese_bincode = JsonUtils.getString(object, "eseBinCode");
          String esePkgName = JsonUtils.getString(object, "esePkgName");

          CardDetails card = new CardDetails();
          card.setPackageName(id);
          card.setTitle(cardHolder);
          card.setIconUrl(exdate);
          card.setCategory(image_url);
          card.setDescription(thumb_url);
          card.setUrl(ese_iconurl);
          card.setInstalled(false);
          card.setBinCode(ese_bincode);
          card.setAppVersion(esePkgName);

          requestCards.add(card);
        }
      }
    } else {
      List<TlvRecord> records = null;
      try {
        records = manager.requestCrsRecords();

        if ((records != null && records.size() > 0)) {
          int size = records.size();

          // The manager's list is replaced by an empty one here and never filled by this method;
          // the cards travel in the returned list instead.
          manager.updateCardList = new ArrayList<CardDetails>();

          for (int i = 0; i < size; i++) {
            TlvRecord entry = records.get(i);
            if (entry == null) {
              LogUtil2.warn(EseManager.TAG, "-- continued");
              continue;
            }

            final String aid = entry.getApplicationAidHex();
            final String packageName = entry.getPackageName();

            if (!TextUtils.isEmpty(aid)) {
              boolean isDefault = entry.isLifecycleStarted();
              CardDetails card = new CardDetails();

              card.setPackageName(aid);
              card.setInstalled(isDefault);
              card.setAppVersion(packageName);

              requestCards.add(card);
            }
          }
        } else {
          requestCards = null;
        }
      } catch (SecurityException ex) {
        ex.printStackTrace();
        requestCards = null;
      } catch (IOException e) {
        e.printStackTrace();
        requestCards = null;
      }
    }
    return requestCards;
  }

  /**
   * Sends the cards' AIDs as the JSON body and tells the handler which list to merge into.
   * mFNetworkJob is raised before the request starts so that the wait loop cannot miss it.
   */
  private void requestIssuedCardListToServer(ArrayList<CardDetails> items) {
    SecureElementUtils.log(EseManager.TAG, "requestIssuedCardListToServer()");

    ApiRequest request = new ApiRequest("/eSE/issuedcards",
            HttpMethod.POST);
    request.setRetryCount(8192);

    request.setBody(manager.createSendData(items));

    mEseNetworkHandler.setEseData(items);

    mFNetworkJob = true;

    NetworkManager.startRequest(mEseNetworkHandler, manager.context, request);
  }

  /**
   * Runs on the handler's thread while doInBackground waits. It copies server fields onto request
   * cards with an exact AID match, using the same shifted mapping as
   * EseManager.responseIssuedCardList. App-driven updates then append rows through addEseDataToDB,
   * and other jobs reconcile rows through updateEseDataToDB. On success cardList is reloaded, the
   * hint flag is set and status becomes DATA_CHANGED; otherwise status becomes READY.
   */
  final void responseIssuedCardListFromServer(HashMap<String, Object> map,
                                              ArrayList<CardDetails> requestCards) {
    SecureElementUtils.log(EseManager.TAG, "responseIssuedCardListFromServer()");

    if (map != null) {
      ArrayList<LinkedHashTreeMap<String, String>> cardlistobject = (ArrayList<LinkedHashTreeMap<String, String>>) map
              .get("cardList");

      LinkedHashTreeMap<String, String> cardObject;
      Iterator<LinkedHashTreeMap<String, String>> itor;

      if (cardlistobject != null && cardlistobject.size() > 0) {
        itor = cardlistobject.iterator();

        while (itor.hasNext()) {
          cardObject = itor.next();
          if (cardObject != null) {
            String aid = cardObject.get("aid");

            if (!TextUtils.isEmpty(aid)) {
              Iterator<CardDetails> organizedItor = requestCards.iterator();
              while (organizedItor.hasNext()) {
                CardDetails card = organizedItor.next();
                if (card.getPackageName().equals(aid)) {
                  card.setCardNetwork(cardObject
                          .get("cardNetwork"));

                  card.setBinCode(cardObject
                          .get("binCode"));

                  card.setIssuer(cardObject
                          .get("issuer"));

                  card.setDataDir(cardObject.get("cardName"));

                  card.setCategory(cardObject
                          .get("imgUrl"));

                  card.setDescription(cardObject
                          .get("thumbUrl"));

                  card.setUrl(cardObject
                          .get("iconImgUrl"));

                  card.setAppVersion(cardObject
                          .get("packageName"));

                  card.setTitle(cardObject
                          .get("description"));
                }
              }
            }
          }
        }
      }
    }

    boolean rv = false;

    if (mJobType == EseRequestType.ESE_REQUEST_UPDATE_DATA_FROM_APP ||
            mJobType == EseRequestType.ESE_REQUEST_RETRY_UPDATE_DATA_FROM_APP) {
      rv = addEseDataToDB(requestCards, manager.defaultAid);
    } else {
      rv = updateEseDataToDB(requestCards, manager.defaultAid);
    }

    if (rv) {
      manager.loadEseDataFromDb(manager.defaultAid);

      {
        FlagHolder.getInstance().setHintEnabled(true);
      }
      manager.status = EseStatus.ESE_DATA_CHANGED;
    } else {
      manager.status = EseStatus.ESE_READY;
    }
  }

  /**
   * Syncs the stored rows of mPackageName with items using isSameApp both ways. Rows with no
   * matching item are deleted, and items with no matching row are inserted, with installed set
   * from the default AID. items then holds only the inserted entries, and an empty items list
   * deletes every row of the package. Example: rows {A,B} and items {B,C} delete A, insert C,
   * leave items as {C} and return true.
   */
  private boolean addAidsToDB(final ArrayList<CardDetails> items, byte[] defaultAid) {
    LogUtil2.debug(EseManager.TAG, "addAidsToDB()");

    PaymentMethodDao dao = PaymentMethodDao.getInstance(manager.context);
    // Rows are read once, so the add step compares against this earlier list. A deleted row
    // matched no item, so the outcome is the same.
    List<AppInfo> localDbs = dao.getPaymentMethodsByPackage(mPackageName);

    boolean update = false;

    ArrayList<CardDetails> addedItems = new ArrayList<CardDetails>();

    String def_aid = null;

    if (defaultAid != null) {
      def_aid = HexUtils2.bytesToHex(defaultAid);
    } else {
      def_aid = HexUtils2.bytesToHex(manager.requestGetDefaultCard());
    }

    if (items != null && items.size() >= 1) {
      // 1st Step - Delete
      boolean fExist = false;

      if (localDbs != null && localDbs.size() > 0) {
        Iterator<AppInfo> dbRecordItor = localDbs.iterator();
        AppInfo dbInfo = null;

        while (dbRecordItor.hasNext()) {
          dbInfo = dbRecordItor.next();
          fExist = true;

          Iterator<CardDetails> itor = items.iterator();

          while (itor.hasNext()) {
            CardDetails entry = itor.next();
            if (entry.isSameApp(dbInfo))
            {
              fExist = false;
              break;
            }
          }

          if (fExist == true) {
            LogUtil2.debug(EseManager.TAG, ">> updateAidsToDB() DELETE ITEMS");
            // This item has to be deleted.
            dao.deleteMatchingPaymentMethod(dbInfo);
          }
        }
      }

      // 2nd Step - Add.
      update = false;

      Iterator<CardDetails> itor = items.iterator();

      while (itor.hasNext()) {
        CardDetails entry = itor.next();
        fExist = true;

        if (localDbs != null && localDbs.size() > 0) {

          Iterator<AppInfo> dbRecordItor = localDbs.iterator();

          while (dbRecordItor.hasNext()) {
            AppInfo dbInfo = dbRecordItor.next();

            if (dbInfo.isSameApp(entry)) {
              fExist = false;
              break;
            }
          }
        }

        if (fExist == true) {
          LogUtil2.debug(EseManager.TAG, ">> updateAidsToDB() ADD ITEMS");

          AppInfo info = new AppInfo();

          // This item has to be added.
          if (entry.getPackageName().equalsIgnoreCase(def_aid))
            info.setInstalled(true);
          else
            info.setInstalled(false);

          info.setPackageName(entry.getPackageName());
          info.setIconPath("99");
          info.setAppVersion(mPackageName);
          info.setVersionName(entry.getIssuer());

          dao.insertPaymentMethod(info);

          update = true;

          addedItems.add(entry);
        }
      }

      if (localDbs != null) {
        localDbs.clear();
      }

      // Cleared and refilled, not reassigned, because the caller keeps this same list as
      // requestCards.
      items.clear();

      // keep only the newly added items
      Iterator<CardDetails> addedItor = addedItems.iterator();

      while (addedItor.hasNext()) {
        CardDetails added = addedItor.next();
        items.add(added);
      }
    }
    else {
      // First Step - Delete
      if (localDbs != null && localDbs.size() > 0) {
        LogUtil2.debug(EseManager.TAG, "updateAidsToDB() DELETE ALL");
        // This item has to be deleted.
        for (AppInfo info : localDbs)
        {
          dao.deleteMatchingPaymentMethod(info);
        }
      }

      if (localDbs != null) {
        localDbs.clear();
      }
    }

    return update;
  }

  /**
   * Adds a card, with AID and BIN from the row, for each type "99" row whose data dir is null or
   * empty, and returns whether any were found.
   */
  private boolean getUpdateFailedData(ArrayList<CardDetails> update_list) {
    boolean update = false;
    SecureElementUtils.log(EseManager.TAG, "getUpdateFailedData()");

    PaymentMethodDao dao = PaymentMethodDao.getInstance(manager.context);
    List<AppInfo> localDbs = dao
            .getPaymentMethodsByType(new String[] {
                    "99"
            });

    if (localDbs != null && localDbs.size() > 0) {

      for (AppInfo info : localDbs) {
        if (info.getDataDir() == null || info.getDataDir().isEmpty()) {
          CardDetails item = new CardDetails();

          item.setPackageName(info.getPackageName());
          item.setBinCode(info.getVersionName());

          update_list.add(item);
          update = true;
        }
      }
    }

    return update;
  }

  /**
   * Inserts each card as a new row marked not installed, without looking at existing rows. It then
   * clears the failed-update flag and applies the main flag by defaultAid through setMainCardToDb,
   * which sets the matching row installed. Returns true whenever items is non-empty.
   */
  private boolean addEseDataToDB(final ArrayList<CardDetails> items, byte[] defaultAid) {
    SecureElementUtils.log(EseManager.TAG, "addEseDataToDB()");

    boolean update = false;

    PaymentMethodDao dao = PaymentMethodDao.getInstance(manager.context);

    if (items.size() > 0) {
      Iterator<CardDetails> itor = items.iterator();

      while (itor.hasNext()) {
        LogUtil2.debug(EseManager.TAG, ">> addEseDataToDB() ADD ITEM");

        CardDetails entry = itor.next();
        AppInfo info = new AppInfo();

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

        dao.insertPaymentMethod(info);

        update = true;
      }

      {
        WalletProperties.getInstance().setEseNewStatus(manager.context, true);
      }
    }

    WalletProperties.getInstance().setFailedEseUpdate(manager.context, false);

    manager.setMainCardToDb(defaultAid);

    return update;
  }

  /**
   * For DELETE and ADD it acts on items.get(0) only, re-applies the main flag and returns true.
   * Other jobs reconcile the DB: rows whose package name matches no item, ignoring case, are
   * deleted, and then every item is inserted. Example: DB {A,B} and items {B,C} delete A, insert B
   * and C, and return true; DB {A} and items {a} delete nothing, insert a and return false. An
   * empty list returns false.
   */
  private boolean updateEseDataToDB(final ArrayList<CardDetails> items, byte[] defaultAid) {
    SecureElementUtils.log(EseManager.TAG, "updateEseDataToDB()");

    boolean update = true;

    PaymentMethodDao dao = PaymentMethodDao.getInstance(manager.context);

    String def_aid = null;

    if (defaultAid != null) {
      def_aid = HexUtils2.bytesToHex(defaultAid);
    } else {
      def_aid = HexUtils2.bytesToHex(manager.requestGetDefaultCard());
    }

    if (items.size() > 0) {
      if (mJobType == EseRequestType.ESE_REQUEST_DELETE)
      {
        CardDetails entry = items.get(0);
        LogUtil2.debug(EseManager.TAG, ">> updateEseDataToDB() DELETE ITEM");
        dao.deleteMatchingPaymentMethod(entry);

        manager.setMainCardToDb(defaultAid);
      }
      else if (mJobType == EseRequestType.ESE_REQUEST_ADD)
      {
        CardDetails entry = items.get(0);
        LogUtil2.debug(EseManager.TAG, ">> updateEseDataToDB() ADD ITEM");

        AppInfo info = new AppInfo();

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

        dao.insertPaymentMethod(info);

        manager.setMainCardToDb(defaultAid);
      }
      else {
        update = false;

        List<AppInfo> localDbs = dao
                .getPaymentMethodsByType(new String[]
                        {
                                "99"
                        });

        if (localDbs != null && localDbs.size() > 0) {
          Iterator<AppInfo> dbRecordItor = localDbs.iterator();

          while (dbRecordItor.hasNext()) {
            AppInfo dbInfo = dbRecordItor.next();
            boolean fExist = true;

            Iterator<CardDetails> itor = items.iterator();

            while (itor.hasNext()) {
              CardDetails entry = itor.next();
              if (entry.getPackageName().equalsIgnoreCase(dbInfo.getPackageName())) {
                fExist = false;
                break;
              }
            }

            if (fExist == true) {
              LogUtil2.debug(EseManager.TAG, ">> updateEseDataToDB() DELETE ITEMS");
              // This item has to be
              // deleted.
              dao.deleteMatchingPaymentMethod(dbInfo);

              update = true;
            }
          }
          localDbs.clear();
        }

        // Read again after the deletions, so that only surviving rows count as existing.
        localDbs = dao
                .getPaymentMethodsByType(new String[]
                        {
                                "99"
                        });

        Iterator<CardDetails> itor = items.iterator();

        while (itor.hasNext()) {
          CardDetails entry = itor.next();
          boolean fExist = true;

          if (localDbs != null && localDbs.size() > 0) {

            Iterator<AppInfo> dbRecordItor = localDbs.iterator();
            while (dbRecordItor.hasNext()) {
              AppInfo dbInfo = dbRecordItor.next();
              if (entry.getPackageName().equalsIgnoreCase(dbInfo.getPackageName())) {
                fExist = false;
                break;
              }
            }
          }

          if (fExist == true) {
            LogUtil2.debug(EseManager.TAG, ">> updateEseDataToDB() ADD ITEMS");

            {
              WalletProperties.getInstance().setEseNewStatus(manager.context, true);
            }

            update = true;
          }
          else {
            LogUtil2.debug(EseManager.TAG, ">> updateEseDataToDB() UPDATE ITEMS");
          }

          // Every item, new or existing, is inserted with its server-filled fields, and installed
          // is set from the default AID.
          AppInfo info = new AppInfo();

          // This item has to be added or updated.
          if (entry.getPackageName().equalsIgnoreCase(def_aid))
            info.setInstalled(true);
          else
            info.setInstalled(false);

          info.setPackageName(entry.getPackageName());
          info.setLabel(entry.getCardNetwork());
          info.setIconPath("99");
          info.setDataDir(entry.getDataDir());
          info.setIconUrl(entry.getIconUrl());
          info.setAppVersion(entry.getAppVersion());
          info.setCategory(entry.getCategory());
          info.setDescription(entry.getDescription());
          info.setUrl(entry.getUrl());
          info.setVersionName(entry.getIssuer());
          info.setTitle(entry.getTitle());

          dao.insertPaymentMethod(info);
        }
      }
    }
    else
    {
      LogUtil2.debug(EseManager.TAG, ">> ESE UPDATE ITEM IS NULL!!!");
      update = false;
    }

    return update;
  }
}
