/*
 * Singleton that talks to the embedded secure element through the SIM Alliance Open Mobile API and
 * keeps the wallet's eSE card list. connectService creates an SEService whose SEServiceCallBack
 * sets serviceConnected and notifies connectListeners. Each APDU call opens a session on a reader
 * whose name starts with "eSE" and a logical channel to ApduUtils.appletAid, and closes both in
 * finally. request() turns an EseRequestType into DB loading through loadEseDataFromDb, a
 * background ExecuteEseTask, or both, with one task at a time. The tasks share status, defaultAid,
 * cardList and updateCardList with this object, and each outcome goes out as an intent carrying a
 * status.
 */
package com.sec.android.wallet.v25.payment.ese.engine;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedHashTreeMap;
import com.google.gson.reflect.TypeToken;
import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simalliance.openmobileapi.Channel;
import org.simalliance.openmobileapi.Reader;
import org.simalliance.openmobileapi.SEService;
import org.simalliance.openmobileapi.Session;

import unnamed.ApduCommands;
import unnamed.ApduUtils;
import unnamed.ApiRequest;
import unnamed.ApiResult;
import unnamed.AppInfo;
import unnamed.BroadcastHelper;
import unnamed.CardDetails;
import unnamed.HexUtils2;
import unnamed.HttpMethod;
import unnamed.LogUtil2;
import unnamed.NetworkManager;
import unnamed.PackageUtils;
import unnamed.PaymentMethodDao;
import unnamed.SecureElementUtils;
import unnamed.SkmsAgentClient;
import unnamed.TlvRecord;
import unnamed.WalletProperties;

public class EseManager {
    static final String TAG = "EseManager";
    /**
     * Created by the first getInstance call and cleared by release, after which the next
     * getInstance builds a fresh manager.
     */
    private static EseManager instance = null;
    private SEService seService = null;

    private SEServiceCallBack serviceCallBack = null;
    /**
     * Set true by SEServiceCallBack only after a probe channel to the applet opened.
     * requestSetMainCard refuses to send anything while it is false.
     */
    boolean serviceConnected = false;

    /**
     * Listeners added by connectService. The set holds each listener once and is emptied by
     * release.
     */
    final Set<IEseServiceConnectListener> connectListeners = new HashSet<IEseServiceConnectListener>();

    Context context = null;
    /**
     * Job state shared with the tasks. ExecuteEseTask sets RUNNING before its work and READY after
     * its broadcast, and the broadcast methods send whatever value this holds at send time.
     */
    EseStatus status = EseStatus.ESE_READY;

    /**
     * The single job slot. executeEse starts a new task only when this is null, finished or
     * cancelled.
     */
    private AsyncTask<Void, Void, Void> executeTask = null;

    /**
     * True while requestSetMainCard(2) is talking to the eSE; requestGetDefaultCard polls it
     * before opening its own session. It is volatile so that a poll on another thread sees the
     * change.
     */
    private volatile Boolean mainCardUpdating = false;
    /**
     * Set true when an ESE_REQUEST_LOAD_AND_UPDATE_DATA job finishes.
     */
    boolean loadAndUpdateDone = false;

    /**
     * Default card AID read from the eSE by request(). ExecuteEseTask reads it again when it is
     * null and clears it when its job ends.
     */
    byte[] defaultAid = null;
    /**
     * The card list handed to callers. loadEseDataFromDb rebuilds it and DBTask replaces it; it
     * stays null until the first load.
     */
    ArrayList<CardDetails> cardList = null;
    /**
     * Pending cards read from the eSE or from debug data, waiting to be filled in by the server
     * and written to the DB.
     */
    ArrayList<CardDetails> updateCardList = null;

    private EseManager(Context context) {
        // Keeping the application context, not the caller's, means the long-lived singleton does
        // not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Later calls ignore their context argument and return the existing instance.
     */
    public static EseManager getInstance(Context context) {
        if (instance == null) {
            instance = new EseManager(context);
        }
        return instance;
    }

    /**
     * Shuts the SE service down if it is connected, logging any error, then drops the listeners
     * and card state and nulls the instance.
     */
    public static void release() {
        if (instance != null) {
            try {
                if ((instance.seService != null) && (instance.seService.isConnected())) {
                    instance.seService.shutdown();
                }
            } catch (Exception ex) {
                LogUtil2.error(TAG, ex.getMessage(), ex);
            }

            if (instance.connectListeners != null) {
                instance.connectListeners.clear();
            }

            instance.clearState();
            instance = null;
        }
    }

    public static boolean isConnected() {
        return (instance != null) ? instance.serviceConnected : false;
    }

    /**
     * Registers the listener and restarts the SE service. Below KitKat every registered listener
     * is told the module is missing and the connection failed. Otherwise a new SEService is always
     * created and replaces any connected one, and its callback reports the outcome later. A null
     * listener makes the whole call do nothing.
     */
    public void connectService(IEseServiceConnectListener listener) {
        if (listener != null) {
            if (!connectListeners.contains(listener)) {
                connectListeners.add(listener);
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                for (IEseServiceConnectListener connectListener : connectListeners) {
                    connectListener.onCheckESEModule(false);
                    connectListener.onSEServiceConnectFailed();
                }
            } else {
                // An existing connection is reported at once, but the service is still rebuilt
                // below, so listeners may hear onSEServiceConnected twice.
                if (serviceConnected) {
                    for (IEseServiceConnectListener connectListener : connectListeners) {
                        connectListener.onSEServiceConnected();
                    }
                }

                try {
                    if ((seService != null) && (seService.isConnected())) {
                        seService.shutdown();
                    }
                    serviceCallBack = new SEServiceCallBack(this);
                    seService = new SEService(context, serviceCallBack);
                } catch (Throwable e) {
                    e.printStackTrace();
                    String err = e.toString();
                    // A missing Open Mobile API class shows up as NoClassDefFoundError, which is
                    // an Error, not an Exception, so only the Throwable catch sees it. In that
                    // case listeners are also told the module is absent.
                    if (err.contains("java.lang.NoClassDefFoundError")) {
                        LogUtil2.verbose(TAG, "Ese not supported");
                        for (IEseServiceConnectListener connectListener : connectListeners) {
                            connectListener.onCheckESEModule(false);
                        }
                    }
                    serviceConnected = false;
                    for (IEseServiceConnectListener connectListener : connectListeners) {
                        connectListener.onSEServiceConnectFailed();
                    }
                }
            }
        }
    }

    /**
     * Errors while closing are logged instead of thrown, so cleanup in a finally block cannot
     * replace the method's own result.
     */
    void closeChannel(Channel channel) {
        if (channel != null) {
            try {
                channel.close();
            } catch (IllegalStateException ex) {
                LogUtil2.error(TAG, ex.getMessage(), ex);
            }
        }
    }

    void closeSession(Session session) {
        if (session != null) {
            try {
                session.close();
            } catch (IllegalStateException ex) {
                LogUtil2.error(TAG, ex.getMessage(), ex);
            }
        }
    }

    /**
     * Opens a session on the first reader whose name starts with "eSE"; seService must already
     * exist. With notifyModule set, listeners learn that the module exists and hovering is enabled
     * before the session opens. With no such reader, listeners get onCheckESEModule(false) and
     * IOException is thrown. A null session is only logged, so callers must check it.
     */
    Session openEseSession(boolean notifyModule) throws IOException {
        SecureElementUtils.log(TAG, "getEseSession()");
        Session session = null;

        Reader[] mReaders = seService.getReaders();
        if (mReaders == null) {
            throw new IOException("Reader is not found");
        }

        boolean fFound = false;

        for (Reader reader : mReaders) {
            LogUtil2.debug(TAG, "++ reader.getName() : " + reader.getName());

            if (reader.getName().startsWith("eSE")) {
                fFound = true;

                if (notifyModule) {
                    for (IEseServiceConnectListener connectListener : connectListeners) {
                        connectListener.onCheckESEModule(true);
                    }

                    WalletApplication.setHoveringEnabled(true);
                }

                session = reader.openSession();
                break;
            }
        }

        if (!(fFound)) {
            for (IEseServiceConnectListener connectListener : connectListeners) {
                connectListener.onCheckESEModule(false);
            }

            throw new IOException("eSE reader not found");
        } else if (session == null) {
            LogUtil2.debug(TAG, "++ eSE support, but we can't open session");
        }
        return session;
    }

    public int getCardCount() {
        if (cardList != null) {
            return cardList.size();
        } else {
            return 0;
        }
    }

    public CardDetails findCard(String aid) {
        return findCardInList(aid);
    }

    /**
     * Returns the live list, not a copy; loadEseDataFromDb and DBTask change it in place.
     */
    public ArrayList<CardDetails> getCardList() {
        return cardList;
    }

    /**
     * Both lists are emptied before being dropped, so anyone still holding an old reference also
     * sees an empty list.
     */
    public void clearState() {
        defaultAid = null;

        if (cardList != null) {
            cardList.clear();
            cardList = null;
        }
        if (updateCardList != null) {
            updateCardList.clear();
            updateCardList = null;
        }

    }

    /**
     * Entry point for every job. DB loads broadcast LOAD_DB_DATA_COMPLETE or NO_ITEMS, and
     * LOAD_DB_DATA starts a background update only when the DB gave no cards. ADD and DELETE need
     * records and run without a listener; UPDATE_DATA_FROM_APP needs a package name. Invalid input
     * is only logged, with no broadcast, while an unknown type broadcasts FAILED.
     */
    public void request(final IEseListener listener, EseRequestType reqType, String packageName,
            List<TlvRecord> records) {
        SecureElementUtils.log(TAG, "request() " + "REQUEST TYPE->" + reqType);

        // Read on the calling thread for every type, even a pure DB load, because
        // loadEseDataFromDb uses it to mark the installed card.
        defaultAid = requestGetDefaultCard();

        if (reqType == EseRequestType.ESE_REQUEST_LOAD_DB_DATA_ONLY) {
            if (loadEseDataFromDb(defaultAid)) {
                sendStatusBroadcast(EseStatus.ESE_LOAD_DB_DATA_COMPLETE);
            } else {
                sendStatusBroadcast(EseStatus.ESE_NO_ITEMS);
            }

        } else if (reqType == EseRequestType.ESE_REQUEST_LOAD_DB_DATA) {
            if (loadEseDataFromDb(defaultAid)) {
                sendStatusBroadcast(EseStatus.ESE_LOAD_DB_DATA_COMPLETE);
            } else {
                sendStatusBroadcast(EseStatus.ESE_NO_ITEMS);
                executeEse(listener, reqType, "", null);
            }
        }
        else if (reqType == EseRequestType.ESE_REQUEST_UPDATE_DATA) {
            executeEse(listener, reqType, "", null);
        }
        else if (reqType == EseRequestType.ESE_REQUEST_LOAD_AND_UPDATE_DATA) {

            if (loadEseDataFromDb(defaultAid)) {
                sendStatusBroadcast(EseStatus.ESE_LOAD_DB_DATA_COMPLETE);
            } else {
                sendStatusBroadcast(EseStatus.ESE_NO_ITEMS);
            }
            // LOAD_AND_UPDATE always refreshes from the eSE as well, so callers get a quick DB
            // result first and a later broadcast from the task.
            executeEse(listener, reqType, "", null);
        }
        else if (reqType == EseRequestType.ESE_REQUEST_ADD)
        {
            if (records == null || records.isEmpty()) {
                SecureElementUtils.log(TAG, "request() ADD ERROR : EMPTY AID");
            }
            else {
                executeEse(null, reqType, "", records);
            }

        } else if (reqType == EseRequestType.ESE_REQUEST_DELETE) {
            if (records == null || packageName == null || records.isEmpty() || packageName.isEmpty()) {
                SecureElementUtils.log(TAG, "request() DELETE ERROR : EMPTY AID");
            }
            else {
                executeEse(null, reqType, "", records);
            }
        }
        else if (reqType == EseRequestType.ESE_REQUEST_UPDATE_DATA_FROM_APP) {
            if(packageName == null || packageName.isEmpty()) {
                SecureElementUtils.log(TAG, "request() UPDATE ERROR : EMPTY AID");
            }
            else {
                executeEse(null, reqType, packageName, records);
            }
        }
        else if (reqType == EseRequestType.ESE_REQUEST_RETRY_UPDATE_DATA_FROM_APP) {
            executeEse(null, reqType, packageName, records);
        }
        else {
            SecureElementUtils.log(TAG, "request() ERROR REQUEST TYPE...");
            sendStatusBroadcast(EseStatus.ESE_FAILED);
        }
    }

    /**
     * Starts an ExecuteEseTask when no task is active and NFC is on, and returns whether one
     * started. A request made while a task runs, or while NFC is off, is dropped and false is
     * returned.
     */
    private boolean executeEse(final IEseListener listener, EseRequestType reqType,
            String packageName, List<TlvRecord> records) {
        boolean rvalue = false;

        if ((executeTask == null ||
                executeTask.getStatus() == AsyncTask.Status.FINISHED ||
                executeTask.isCancelled()) &&
                SecureElementUtils.isNfcEnabled(context)) {

            LogUtil2.info(TAG, ">> executeEse() RunLoadEseTask START!!!");

            if (Looper.getMainLooper() != null &&
                    Looper.getMainLooper().equals(Looper.myLooper()) &&
                    Looper.myLooper() == null) {

                Looper.prepare();
                Looper.loop();
            }

            // The task's EseNetworkHandler is created during this construction on the calling
            // thread, so that thread needs a Looper for network replies to reach it.
            executeTask = new ExecuteEseTask(this, listener, reqType, packageName, records)
                    .execute();

            rvalue = true;
        }

        return rvalue;
    }

    /**
     * Rebuilds cardList from DB rows of type "99". A row becomes a card only if the package in its
     * app-version field is installed and its category is non-empty. The row matching the default
     * AID is marked installed and stored as the previous default; if none matches, the previously
     * stored default is marked instead. Cards are sorted by category, and the method returns
     * whether any remain.
     */
    boolean loadEseDataFromDb(byte[] defaultAid) {
        boolean rv = false;

        SecureElementUtils.log(TAG, "loadEseDataFromDB()");

        PaymentMethodDao dao = PaymentMethodDao.getInstance(context);
        List<AppInfo> localDbs = dao
                .getPaymentMethodsByType(new String[] {
                        "99"
                });

        // Cleared or created before anything else, so even a false result leaves cardList non-null
        // and empty.
        if (cardList != null) {
            cardList.clear();
        } else {
            cardList = new ArrayList<CardDetails>();
        }

        if (localDbs != null && localDbs.size() > 0) {
            SecureElementUtils.log(TAG, "loadEseDataFromDB() GET ESE DATA FROM DB");

            String def_default = "";
            String def_Aid = null;

            // With no AID passed in, the eSE is queried again.
            if (defaultAid != null) {
                def_default = HexUtils2.bytesToHex(defaultAid);
                def_Aid = def_default;
            } else {
                def_default = HexUtils2.bytesToHex(requestGetDefaultCard());
                def_Aid = def_default;
            }

            // Read before the loop overwrites it, so the fallback below uses the default saved by
            // an earlier load.
            String prev_default_aid = WalletProperties.getInstance().getEsePreDefaultAid(context);

            boolean prev_default_flag = false;

            for (AppInfo info : localDbs) {

                CardDetails card = new CardDetails();
                card.setPackageName(info.getPackageName());
                card.setCardNetwork(info.getLabel());
                card.setEseType("99");
                card.setDataDir(info.getDataDir());
                card.setIconUrl(info.getIconUrl());
                card.setAppVersion(info.getAppVersion());
                card.setCategory(info.getCategory());
                card.setDescription(info.getDescription());
                card.setUrl(info.getUrl());
                card.setBinCode(info.getVersionName());
                card.setTitle(info.getTitle());
                card.setFileSize(info.getFileSize());

                // Compared ignoring case, so a stored "abc" matches an AID hex string "ABC".
                if (info.getPackageName().equalsIgnoreCase(def_Aid)) {
                    card.setInstalled(true);
                    WalletProperties.getInstance().setEsePreDefaultAid(context,
                            info.getPackageName());

                    prev_default_flag = true;

                    SecureElementUtils.log(TAG, "loadEseDataFromDB() EXIST DEFAULT CARD");
                } else {
                    card.setInstalled(false);
                }

                String pkgName = card.getAppVersion();
                String server_image_url = card.getCategory();

                // This filter runs after the default check, so the default can be stored as
                // previous default even when its card is then left out of the list.
                if (pkgName != null) {
                    if (PackageUtils.isPackageInstalled(context, pkgName)) {
                        if (server_image_url != null && !server_image_url.isEmpty()) {
                            cardList.add(card);
                        }
                    }
                }
            }

            // Fallback for when the eSE default is not among the rows: a kept card matching the
            // previously stored default is shown as installed. It also needs a non-empty current
            // default string, so an eSE read that produced nothing skips it.
            if (prev_default_flag == false)
            {
                if (prev_default_aid != null
                        && !prev_default_aid.isEmpty() && !def_default.isEmpty()) {

                    Iterator<CardDetails> iterator = cardList.iterator();

                    while (iterator.hasNext()) {
                        CardDetails tempCardDetails = iterator.next();

                        if (prev_default_aid.equalsIgnoreCase(tempCardDetails.getPackageName())) {
                            SecureElementUtils.log(TAG, "loadEseDataFromDB() SET PRE DEFAULT");
                            tempCardDetails.setInstalled(true);
                        }
                    }
                }
            }

            // Sort type 1 orders by category through SortName. Every card kept above has a
            // non-empty category, so the comparator never meets a null there.
            reorderList(1);

            if (cardList.size() > 0)
                rv = true;
            else
                rv = false;

        } else {
            rv = false;
        }

        return rv;
    }

    /**
     * Reads CRS records from the eSE applet. It sends one command and, while the status word is 63
     * 10, sends a follow-up command, keeping every response. Each response is split into TLVs, and
     * only records with an application family are returned. IOException and SecurityException
     * propagate, while other failures are logged and return null.
     */
    final List<TlvRecord> requestCrsRecords() throws IOException {
        SecureElementUtils.log(TAG, "requestCrsRecords()");

        Session session = null;
        List<TlvRecord> rvalue = null;
        Channel channel = null;

        try {
            session = openEseSession(false);

            channel = session.openLogicalChannel(ApduUtils.appletAid);

            if (channel == null) {
                throw new Exception("requestCrsRecords() invalid channel!!");
            }

            byte[] getStatusCommand = ApduCommands.selectSeAppCommand();
            List<byte[]> getStatusResponse = new ArrayList<byte[]>();

            while (true) {
                LogUtil2.debug(TAG, "++ requestCrsRecords() apdu : " + "[Get Status]");

                byte[] rapdu = channel.transmit(getStatusCommand);

                if (rapdu != null) {
                    getStatusResponse.add(rapdu);

                    String rpdu = HexUtils2.bytesToHex(rapdu);
                    if (rpdu != null) {
                        if (rpdu.length() < 4) {
                            LogUtil2.debug(TAG, "++ requestCrsRecords() rpdu : " +
                                    HexUtils2.bytesToHex(rapdu));
                        } else {
                            LogUtil2.debug(TAG, "++ requestCrsRecords() rpdu : " +
                                    rpdu.substring(rpdu.length() - 4));
                        }
                    }
                }

                if (rapdu != null) {
                    if (rapdu[rapdu.length - 2] != (byte) 0x90
                            || rapdu[rapdu.length - 1] != (byte) 0x00) {
                        // 0x6310: more data available, ask for the next part
                        if (rapdu[rapdu.length - 2] == (byte) 0x63 &&
                                rapdu[rapdu.length - 1] == (byte) 0x10) {
                            getStatusCommand = ApduCommands.selectIsdCommand();
                            continue;
                        }

                        // Any other status word discards every collected part, which leaves rvalue
                        // null.
                        getStatusResponse.clear();
                        break;
                    }
                    // 90 00: the last part is read
                    break;
                } else {
                    break;
                }
            }

            if ((getStatusResponse != null) && (getStatusResponse.size() > 0)) {
                List<byte[]> getStatusTlvs = new ArrayList<byte[]>();

                for (byte[] res : getStatusResponse) {
                    List<byte[]> tlvs = ApduCommands.parseResponseRecords(res);

                    if ((tlvs != null) && (tlvs.size() > 0)) {
                        for (byte[] tlv : tlvs) {
                            getStatusTlvs.add(tlv);
                        }
                    }
                }

                rvalue = new ArrayList<TlvRecord>();

                if ((getStatusTlvs != null) && (getStatusTlvs.size() > 0)) {
                    for (byte[] tlv : getStatusTlvs) {
                        TlvRecord entry = new TlvRecord(tlv);
                        entry.parseRecords();

                        // Records without an application family are left out, so the list can be
                        // empty while the read succeeded.
                        if (entry.hasApplicationFamily()) {
                            rvalue.add(entry);
                        }
                    }
                }
            }
        } catch (IOException ex) {
            throw ex;
        } catch (SecurityException ex) {
            throw ex;
        } catch (Exception ex) {
            LogUtil2.error(TAG, ex.getMessage(), ex);
        } finally {
            // The channel is closed before the session it belongs to.
            if (channel != null) {
                closeChannel(channel);
            }

            if (session != null) {
                closeSession(session);
            }
        }
        return rvalue;
    }

    /**
     * Asks the SKMS agent to write an access rule. SEServiceCallBack calls this after a
     * SecurityException while opening the probe channel.
     */
    final void requestSkms() {
        LogUtil2.debug(TAG, "requestSKMS()");
        SkmsAgentClient agentClient = new SkmsAgentClient(context);
        agentClient.writeAraRule();
    }

    /**
     * Single-step form: sends one wrapped command for the AID and returns true only when the
     * status check passes. Unlike the two-argument form, it does not touch the DB, does not
     * broadcast and does not set mainCardUpdating. Every failure is logged and gives false.
     */
    public boolean requestSetMainCard(byte[] aid) {
        SecureElementUtils.log(TAG, "requestSetMainCard(1)");

        boolean rvalue = false;
        Session session = null;
        Channel channel = null;

        try {
            Reader[] readers = null;

            if (seService != null) {
                readers = seService.getReaders();
            }

            if (readers == null) {
                throw new Exception("Reader is not found");
            }

            for (Reader reader : readers) {
                if (reader.getName().startsWith("eSE")) {
                    session = reader.openSession();
                }
            }

            // These checks run after the session is opened, so a bad AID or a missing connection
            // still opens a session and closes it again in finally.
            if (session == null) {
                throw new Exception("eSE reader not found");
            } else if (!serviceConnected) {
                throw new Exception("ese service not connected!!");
            } else if ((aid == null) || (aid.length < 1)) {
                throw new IllegalArgumentException("aid is invalid parameter!!");
            }

            channel = session.openLogicalChannel(ApduUtils.appletAid);
            if (channel == null) {
                throw new Exception("invalid channel!!");
            }

            byte[] get24Command = ApduCommands.wrapSecureCommand(aid);

            LogUtil2.debug(TAG, "++ apdu : " + "[Set Default Card]");
            byte[] get24Response = channel.transmit(get24Command);

            String rpdu = HexUtils2.bytesToHex(get24Response);

            if (rpdu != null) {
                if (rpdu.length() < 4) {
                    LogUtil2.debug(TAG, "++ rpdu : " +
                            HexUtils2.bytesToHex(get24Response));
                } else {
                    LogUtil2.debug(TAG, "++ rpdu : " +
                            rpdu.substring(rpdu.length() - 4));
                }
            }

            if (!ApduUtils.isSuccessStatus(get24Response)) {
                throw new Exception("[CRS] getStatus failed");
            }

            rvalue = true;
        } catch (Exception ex) {
            LogUtil2.error(TAG, ex.getMessage(), ex);
        } finally {
            if (channel != null) {
                closeChannel(channel);
            }

            if (session != null) {
                closeSession(session);
            }
        }
        return rvalue;
    }

    /**
     * Sets the main card in up to four exchanges on one channel: the wrapped AID command, a
     * get-data command, then a status read returning the current wallet AID, and, when that
     * differs from aid_sub, a command setting aid_sub. The DB is updated through
     * setMainCardToDb(aid) only if no step failed, and DEFAULT_CHANGED is broadcast when that
     * write succeeds. mainCardUpdating stays true for the whole exchange.
     */
    public synchronized boolean requestSetMainCard(byte[] aid, byte[] aid_sub)
    {
        SecureElementUtils.log(TAG, "requestSetMainCard(2)");

        boolean rvalue = false;

        mainCardUpdating = true;

        Session session = null;
        Channel channel = null;
        boolean failed = false;

        try {
            Reader[] readers = null;

            if (seService != null) {
                readers = seService.getReaders();
            }

            if (readers == null) {
                throw new Exception("requestSetMainCard(2) Reader is not found");
            }

            for (Reader reader : readers) {
                if (reader.getName().startsWith("eSE")) {
                    session = reader.openSession();
                }
            }

            if (session == null) {
                throw new Exception("requestSetMainCard(2) eSE reader not found");
            } else if (!serviceConnected) {
                throw new Exception("requestSetMainCard(2) ese service not connected!!");
            } else if ((aid == null) || (aid.length < 1)) {
                throw new IllegalArgumentException("requestSetMainCard(2) aid is invalid parameter!!");
            }

            channel = session.openLogicalChannel(ApduUtils.appletAid);

            if (channel == null) {
                throw new Exception("requestSetMainCard(2) invalid channel!!");
            }

            byte[] get24Command = ApduCommands.wrapSecureCommand(aid);

            LogUtil2.debug(TAG, "++ requestSetMainCard(2)" + " apdu : " + "[Set Default Card]");
            byte[] response = channel.transmit(get24Command);

            String rpdu = HexUtils2.bytesToHex(response);

            if (rpdu != null) {
                if (rpdu.length() < 4) {
                    LogUtil2.debug(TAG, "++ requestSetMainCard(2)" + " rpdu : " +
                            HexUtils2.bytesToHex(response));
                } else {
                    LogUtil2.debug(TAG, "++ requestSetMainCard(2)" + " rpdu : " +
                            rpdu.substring(rpdu.length() - 4));
                }
            }

            if (!ApduUtils.isSuccessStatus(response)) {
                throw new Exception("[CRS] setMainCard failed");
            }

            byte[] get28Command = ApduCommands.buildGetDataCommand((byte) 0x01);

            LogUtil2.debug(TAG, "++ requestChangeWalletSelectionMode apdu : " +
                    "[Set Default Wallet Selection Mode]");

            response = channel.transmit(get28Command);
            rpdu = HexUtils2.bytesToHex(response);

            if (rpdu != null) {
                if (rpdu.length() < 4) {
                    LogUtil2.debug(TAG, "++ requestChangeWalletSelectionMode rpdu : " +
                            HexUtils2.bytesToHex(response));
                } else {
                    LogUtil2.debug(TAG, "++ requestChangeWalletSelectionMode rpdu : " +
                            rpdu.substring(rpdu.length() - 4));
                }
            }

            if (!ApduUtils.isSuccessStatus(response)) {
                throw new Exception("[CRS] setMainCard failed");
            }

            response = channel.transmit(ApduCommands.buildGetStatusCommand());

            if (!ApduUtils.isSuccessStatus(response)) {
                throw new Exception("[CRS] setMainWallet failed");
            } else {
                // The wallet AID is the response without its last two status bytes. It is compared
                // as hex with aid_sub, ignoring case.
                String wallet_aid = HexUtils2.bytesToHexRange(response, 0, response.length - 2);

                if (wallet_aid != null &&
                        !(wallet_aid.equalsIgnoreCase(HexUtils2.bytesToHex(aid_sub)))) {
                    byte[] put24Command = ApduCommands.wrapPut24Command(aid_sub);

                    LogUtil2.debug(TAG, "++ requestSetMainCard(2)" + " apdu : " +
                            "[Set Default Wallet]");

                    response = channel.transmit(put24Command);

                    rpdu = HexUtils2.bytesToHex(response);

                    if (rpdu != null) {
                        if (rpdu.length() < 4) {
                            LogUtil2.debug(TAG, "++ requestSetMainCard(2)" + " rpdu : " +
                                    HexUtils2.bytesToHex(response));
                        } else {
                            LogUtil2.debug(TAG, "++ requestSetMainCard(2)" + " rpdu : " +
                                    rpdu.substring(rpdu.length() - 4));
                        }
                    }

                    if (!ApduUtils.isSuccessStatus(response)) {
                        throw new Exception("[CRS] setMainWallet failed");
                    }
                }
            }

        } catch (Exception ex) {
            // failed controls the DB write in finally. An exception at any step, including a bad
            // status word, leaves the DB untouched and the result false.
            failed = true;
            LogUtil2.error(TAG, ex.getMessage(), ex);
        } finally {
            if (channel != null) {
                closeChannel(channel);
            }

            if (session != null) {
                closeSession(session);
            }

            // The DB write happens after the channel and session are closed but before
            // mainCardUpdating is released.
            if (!failed) {
                rvalue = setMainCardToDb(aid);
            }

            mainCardUpdating = false;
        }

        SecureElementUtils.log(TAG, "requestSetMainCard(2) END");

        if (rvalue) {
            sendStatusBroadcast(EseStatus.ESE_DEFAULT_CHANGED);
        }

        return rvalue;
    }

    /**
     * Reads the default card from the eSE in two steps. A status read yields an AID in its body
     * (the response minus two status bytes), then a plain-wrapped command for that AID returns the
     * body that is the result. Every failure, including a null seService, is logged and not
     * thrown; the result is then converted from prdu's initial value. It shares the instance lock
     * with requestSetMainCard(2), so the two never run at the same time.
     */
    final synchronized byte[] requestGetDefaultCard() {
        SecureElementUtils.log(TAG, "requestGetDefaultCard()");

        Session session = null;
        Channel channel = null;
        String prdu = "";

        try {
            // Polls in 100 ms steps while the flag is set; an interrupt is logged and the wait
            // goes on.
            while (mainCardUpdating) {
                LogUtil2.info(TAG, ">> RUNNING SET MAIN CARD...");
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            Reader[] readers = seService.getReaders();

            if (readers == null) {
                throw new Exception("requestGetDefaultCard() Reader is not found");
            }

            for (Reader reader : readers) {
                if (reader.getName().startsWith("eSE")) {
                    session = reader.openSession();
                }
            }

            if (session == null) {
                throw new Exception("requestGetDefaultCard() eSE reader not found");
            }

            channel = session.openLogicalChannel(ApduUtils.appletAid);
            if (channel == null) {
                throw new Exception("requestGetDefaultCard() invalid channel!!");
            }

            byte[] getStatus = ApduCommands.buildGetStatusCommand();
            LogUtil2.debug(TAG, "++ apdu : " + "[Get Default Wallet]");
            byte[] rapdu = channel.transmit(getStatus);
            String rpdu = null;

            if (rapdu == null) {
                throw new Exception("requestGetDefaultCard() rpdu is null");
            }

            rpdu = HexUtils2.bytesToHex(rapdu);

            if (rpdu != null) {
                if (rpdu.length() < 4) {
                    LogUtil2.debug(TAG, "++ rpdu : " + HexUtils2.bytesToHex(rapdu));
                } else {
                    LogUtil2.debug(TAG, "++ rpdu : " + rpdu.substring(rpdu.length() - 4));
                }
            }

            if ("6918".equals(HexUtils2.bytesToHex(rapdu))) {
            }

            // All but the last two bytes are kept, so a 10-byte response gives an 8-byte AID.
            byte[] defaultAid = HexUtils2.hexToBytes(HexUtils2.bytesToHexRange(rapdu, 0,
                    rapdu.length - 2));
            byte[] getPlainCommand = ApduCommands.wrapPlainCommand(defaultAid);

            if (getPlainCommand != null) {
                LogUtil2.debug(TAG, "++ requestGetDefaultCard()" + " apdu : "
                        + "[Get Default Card]");
            }
            rapdu = channel.transmit(getPlainCommand);
            if (rapdu == null) {
                throw new Exception("requestGetDefaultCard() rpdu is null");
            }

            rpdu = HexUtils2.bytesToHex(rapdu);

            if (rpdu != null) {
                if (rpdu.length() < 4) {
                    LogUtil2.debug(TAG, "++ requestGetDefaultCard()" + " rpdu : "
                            + HexUtils2.bytesToHex(rapdu));
                } else {
                    LogUtil2.debug(TAG, "++ requestGetDefaultCard()" + " rpdu : "
                            + rpdu.substring(rpdu.length() - 4));
                }
            }

            prdu = HexUtils2.bytesToHexRange(rapdu, 0, rapdu.length - 2);

        } catch (Exception e) {
            LogUtil2.debug(TAG, "++ requestGetDefaultCard() Exception");

        } finally {
            if (channel != null) {
                closeChannel(channel);
            }

            if (session != null) {
                closeSession(session);
            }
        }

        byte[] data = HexUtils2.hexToBytes(prdu);

        SecureElementUtils.log(TAG, "requestGetDefaultCard() END");

        return data;
    }

    /**
     * Brings the stored rows in line with one main card. Every type "99" row gets MAIN_METHOD_FLAG
     * true when its package name equals the hex AID ignoring case, and false otherwise, with one
     * update per row. Returns true whenever rows exist, even if none matched. Returns false when
     * there are no rows, the hex string is null or an exception occurs.
     */
    final boolean setMainCardToDb(byte[] aid) {
        SecureElementUtils.log(TAG, "setMainCardToDB()");

        String defaultAid = HexUtils2.bytesToHex(aid);
        boolean rvalue = false;

        if (defaultAid == null) {
            LogUtil2.error(TAG, "Default card is null");
        } else {
            try {
                PaymentMethodDao dao = PaymentMethodDao.getInstance(context);
                List<AppInfo> localDbs = dao
                        .getPaymentMethodsByType(new String[] {
                                "99"
                        });

                if (localDbs != null && localDbs.size() > 0) {
                    for (AppInfo dbInfo : localDbs) {
                        HashMap<String, Object> deault_flag_map = new HashMap<String, Object>();

                        if (dbInfo.getPackageName().equalsIgnoreCase(defaultAid)) {
                            dbInfo.setInstalled(true);
                            deault_flag_map.put("MAIN_METHOD_FLAG", true);
                        } else {
                            dbInfo.setInstalled(false);
                            deault_flag_map.put("MAIN_METHOD_FLAG", false);
                        }

                        dao.updatePaymentMethod(dbInfo.getPackageName(), deault_flag_map);
                    }

                    rvalue = true;
                } else {
                    LogUtil2.error(TAG, "card item is null");
                }
            } catch (Exception ex) {
                LogUtil2.error(TAG, ex.getMessage(), ex);
            }
        }

        return rvalue;
    }

    /**
     * Builds the request body {"totalCount": n, "cardList": [{"aid": ...}, ...]}, with the count
     * as a string and a null package name sent as an empty string. Two cards, for example, give
     * totalCount "2". A JSON error, or a null list, is logged and an empty body is returned.
     */
    String createSendData(ArrayList<CardDetails> items) {
        SecureElementUtils.log(TAG, "createSendData()");

        String sendData = "";
        try {
            JSONObject reqObject = new JSONObject();

            JSONArray cards = new JSONArray();

            int cardCount = 0;

            for (CardDetails entry : items) {
                String autoCollection = "";
                String aid = entry.getPackageName();

                JSONObject cardObject = new JSONObject();

                if (aid == null) {
                    aid = autoCollection;
                }

                cardObject.put("aid", aid);

                cards.put(cardObject);

                cardCount++;
            }

            reqObject.put("totalCount", "" + cardCount);
            reqObject.put("cardList", cards);

            SecureElementUtils.log(TAG, "SEND DATA");

            sendData = reqObject.toString();
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage(), e);
        }

        return sendData;
    }

    /**
     * Exact, case-sensitive package-name match; null when no card matches or the list is not
     * loaded.
     */
    private CardDetails findCardInList(String aid) {
        if (cardList != null) {
            for (CardDetails entry : cardList) {
                if (entry.getPackageName().equals(aid)) {
                    return entry;
                }
            }
        }
        return null;
    }

    /**
     * Sort type 0 puts the newest first through SortRecent, and 1 orders by category through
     * SortName. Any other value leaves the order as it is, and the result is always true.
     */
    private boolean reorderList(int sortType) {
        SecureElementUtils.log(TAG, "reorderList(1)");
        boolean rvalue = true;

        if (cardList != null && cardList.size() > 0) {
            if (sortType == 0) {
                Collections.sort(cardList /* List */, new SortRecent() /* Comparator */);
            } else if (sortType == 1) {
                Collections.sort(cardList /* List */, new SortName() /* Comparator */);
            }
        }
        return rvalue;
    }

    public EseStatus getStatus() {
        return status;
    }

    /**
     * Broadcasts the status field as it is at this moment. Callers often set status just before
     * and reset it just after, so the call's position decides what receivers get.
     */
    final void sendStatusBroadcast() {
        SecureElementUtils.log(TAG, "sendEseBR(1) ESE STATUS -> " + getStatus());

        Intent newIntent = new Intent("com.sec.android.wallet.action.ESEMANAGER_JOB_ALARM");

        newIntent.putExtra("INTENT_KEY_ESEMANAGER_JOB_ALARM", getStatus());

        BroadcastHelper.getInstance(WalletApplication.getInstance()).send(newIntent);
    }

    /**
     * Same as sendStatusBroadcast, plus the failed ApiResult wrapped in a SendVO under a separate
     * extra.
     */
    void sendServerFailBroadcast(ApiResult apiResult) {
        SecureElementUtils.log(TAG, "sendEseBR(2) ESE STATUS -> " + getStatus());

        Intent newIntent = new Intent("com.sec.android.wallet.action.ESEMANAGER_JOB_ALARM");
        SendVO errMsg = new SendVO(apiResult);

        newIntent.putExtra("INTENT_KEY_ESEMANAGER_JOB_ALARM", getStatus());
        newIntent.putExtra("INTENT_KEY_ESEMANAGER_NETWORK_FAIL_MSG", errMsg);

        BroadcastHelper.getInstance(WalletApplication.getInstance()).send(newIntent);
    }

    /**
     * Broadcasts the given status without changing the status field; request() uses it for DB-load
     * results.
     */
    private void sendStatusBroadcast(EseStatus status) {
        SecureElementUtils.log(TAG, "sendEseBR(3) ESE STATUS -> " + status);

        Intent newIntent = new Intent("com.sec.android.wallet.action.ESEMANAGER_JOB_ALARM");

        newIntent.putExtra("INTENT_KEY_ESEMANAGER_JOB_ALARM", status);

        BroadcastHelper.getInstance(WalletApplication.getInstance()).send(newIntent);
    }

    /**
     * Network step of the RequestCRSRecordTask flow. It posts updateCardList's AIDs to the
     * issued-cards endpoint, and when a message 17 carries resultCode "0" it merges the reply and
     * starts DBTask. Any other message code reports SERVER_FAILED to the listener. A message 17
     * with another result code leaves the listener uncalled.
     */
    @Deprecated
    void requestIssuedCardList(final IEseListener listener) {
        SecureElementUtils.log(TAG, "requestIssuedCardList()");

        ApiRequest mApiRequest = new ApiRequest("/eSE/issuedcards",
                HttpMethod.POST);

        // A Handler built with no arguments binds to the calling thread's Looper, so replies are
        // handled on that thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ApiResult result = (ApiResult) msg.obj;

                switch (msg.what) {
                    case 17: {

                        HashMap<String, Object> resultMap = null;

                        if (result != null && result.getPayload() instanceof JSONObject) {
                            JSONObject object = (JSONObject) result.getPayload();

                            Gson gson = new Gson();
                            resultMap = gson.fromJson(object.toString(),
                                    new TypeToken<HashMap<String, Object>>() {
                                    }.getType());
                        }
                        if (resultMap != null) {
                            String resultCode = (String) resultMap
                                    .get("resultCode");

                            if ("0".equals(resultCode)) {
                                responseIssuedCardList(resultMap, listener);
                            }
                            resultMap.clear();
                        }
                        break;

                    }
                    default: {
                        status = EseStatus.ESE_SERVER_FAILED;
                        listener.onEseJobFailed(status);
                        sendStatusBroadcast();
                    }
                }
            }
        };

        mApiRequest.setBody(createSendData(updateCardList));

        NetworkManager.startRequest(handler, context, mApiRequest);
    }

    @Deprecated
    private void responseIssuedCardList(HashMap<String, Object> map, IEseListener listener) {
        SecureElementUtils.log(TAG, "responseIssuedCardList()");

        if (map != null) {
            ArrayList<LinkedHashTreeMap<String, String>> cardlistobject = (ArrayList<LinkedHashTreeMap<String, String>>) map
                    .get("cardList");
            LinkedHashTreeMap<String, String> cardObject;

            if (cardlistobject != null && cardlistobject.size() > 0) {
                Iterator<LinkedHashTreeMap<String, String>> itor = cardlistobject.iterator();

                while (itor.hasNext()) {
                    cardObject = itor.next();

                    if (cardObject != null) {
                        String aid = cardObject
                                .get("aid");

                        if (!TextUtils.isEmpty(aid)) {
                            // Server fields are copied onto pending cards whose AID matches
                            // exactly, into shifted fields: card name into data dir, image URL
                            // into category, thumbnail into description, icon URL into URL,
                            // description into title.
                            Iterator<CardDetails> organizedItor = updateCardList.iterator();
                            while (organizedItor.hasNext()) {
                                CardDetails temp = organizedItor.next();
                                if (temp.getPackageName().equals(aid)) {
                                    temp.setCardNetwork(cardObject
                                            .get("cardNetwork"));

                                    temp.setBinCode(cardObject
                                            .get("binCode"));

                                    temp.setIssuer(cardObject
                                            .get("issuer"));

                                    temp.setDataDir(cardObject
                                            .get("cardName"));

                                    temp.setCategory(cardObject
                                            .get("imgUrl"));

                                    temp.setDescription(cardObject
                                            .get("thumbUrl"));

                                    temp.setUrl(cardObject
                                            .get("iconImgUrl"));

                                    temp.setAppVersion(cardObject
                                            .get("packageName"));

                                    temp.setTitle(cardObject
                                            .get("description"));
                                }
                            }
                        }
                    }
                }
            }
        }

        // Sort type 0 puts the newest cards first before DBTask stores them.
        reorderList(0 /* recent */);

        DBTask dbTask = new DBTask(this, listener);
        dbTask.execute();
    }

    public static String getEseTitle() {
        return WalletApplication.getInstance().getString(R.string.ESE_TITLE);
    }

    public static String getEseDescription() {
        return WalletApplication.getInstance().getString(R.string.ESE_LABEL);
    }

    public static String getEseLabel() {
        return WalletApplication.getInstance().getString(R.string.ESE_AID);
    }

    /**
     * Template AppInfo for the eSE entry, with icon path "99" and the ESE_AID string as data dir.
     */
    public static AppInfo createEseAppInfo() {
        AppInfo info = new AppInfo();

        info.setIconPath("99");
        info.setDataDir(getEseLabel());

        return info;
    }
}
