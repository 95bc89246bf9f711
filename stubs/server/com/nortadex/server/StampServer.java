/*
 * Stand-in for the echoss stamp server (a vendor server that cannot be had). It listens on
 * loopback and answers the form POSTs EchossManager sends, from stamps it keeps per user:
 *  - /app/EG1100.action: device registration; gives the device a customer number (custNo), the
 *    forms kept in order;
 *  - /app/EG1200.action, by "function": EC1000 (EC9300, EC9320, EC9400) a stamp (the touch pattern's points p_x1/p_y1...;
 *    the branch's stamp count for the user goes up by one and comes back), EC9600 the user's
 *    stamp summary (branchCnt, newBadge; disableMenuNewBadge / disableAllItemNewBadge clear the
 *    badge), EC9700 the notice count, any other function the user's stamps per branch, in the
 *    order "sortType" names (the app's sort codes: "1" newest stamped first, "3" by branch, else as
 *    first stamped);
 *  - /log/SL0010.action: touch and error logs, kept in order.
 * Every answer is a JSON object with resultCode "0000" on success, or a code and resultMessage.
 * Point the app at it with the system property wallet.server = getUrl(); the wallet server
 * stand-in hosts the same actions on its own port through answer(path, form).
 */
package com.nortadex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StampServer {

    private final HttpServer server;
    private final Map<String, String> customers = new HashMap<String, String>();
    private final Map<String, Map<String, Integer>> stamps = new HashMap<String, Map<String, Integer>>();
    private final Map<String, Boolean> badges = new HashMap<String, Boolean>();
    public final List<Map<String, String>> logs = new ArrayList<Map<String, String>>();
    public final List<Map<String, String>> registrations = new CopyOnWriteArrayList<Map<String, String>>();

    public StampServer() throws IOException {
        this(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0));
        server.start();
    }

    /** Answers the three paths on another local server (the wallet's, WalletServer). */
    public StampServer(HttpServer http) {
        server = http;
        for (String path : new String[] {"/app/EG1100.action", "/app/EG1200.action", "/log/SL0010.action"}) {
            http.createContext(path, this::handle);
        }
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Gives the customer stamps at a branch, as stamping there would (a run's data). */
    public synchronized void stamp(String custNo, String branch, int count) {
        stamps.computeIfAbsent(custNo, k -> new LinkedHashMap<String, Integer>()).put(branch, getStampCount(custNo, branch) + count);
    }

    public synchronized int getStampCount(String custNo, String branch) {
        Map<String, Integer> user = stamps.get(custNo);
        Integer n = user == null ? null : user.get(branch);
        return n == null ? 0 : n;
    }

    /** Answers one action posted as a form ("a=1&b=2") to path, as the stamp server would; for a server that hosts these actions on its own port. */
    public String answer(String path, String formBody) {
        try {
            return answer(path, parse(formBody)).toString();
        } catch (Exception e) {
            return error("0004", String.valueOf(e.getMessage())).toString();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(read(exchange.getRequestBody()));
        JSONObject answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), form);
        } catch (Exception e) {
            answer = error("0004", String.valueOf(e.getMessage()));
        }
        byte[] body = answer.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private synchronized JSONObject answer(String path, Map<String, String> form) throws Exception {
        if (path.equals("/log/SL0010.action")) {
            logs.add(form);
            return ok();
        }
        if (path.equals("/app/EG1100.action")) {
            registrations.add(form);
            String equipNo = value(form, "equipNo");
            String custNo = customers.get(equipNo);
            if (custNo == null) {
                custNo = "C" + (customers.size() + 1);
                customers.put(equipNo, custNo);
            }
            return ok().put("custNo", custNo);
        }
        if (!path.equals("/app/EG1200.action")) {
            return error("0004", "unknown action " + path);
        }
        String custNo = value(form, "custNo");
        if (custNo.length() == 0) {
            return error("A002", "no customer");
        }
        Map<String, Integer> user = stamps.get(custNo);
        if (user == null) {
            user = new LinkedHashMap<String, Integer>();
            stamps.put(custNo, user);
        }
        String function = value(form, "function");
        // A stamp: EC1000 from the list, EC9300 / EC9320 from stamp-here, EC9400 / EC9320 from the detail.
        if (function.equals("EC1000") || function.equals("EC9300") || function.equals("EC9320") || function.equals("EC9400")) {
            if (value(form, "p_x1").length() == 0 || value(form, "p_y1").length() == 0) {
                return error("S001", "stamp not recognised");
            }
            String branch = value(form, "brCd").length() > 0 ? value(form, "brCd")
                    : value(form, "branchCd").length() > 0 ? value(form, "branchCd") : value(form, "brandCd");
            int count = getStampCount(custNo, branch) + 1;
            user.put(branch, count);
            badges.put(custNo, true);
            return ok().put("brCd", branch).put("stampCnt", count);
        }
        if (function.equals("EC9600")) {
            if ("Y".equals(form.get("disableMenuNewBadge")) || "Y".equals(form.get("disableAllItemNewBadge"))) {
                badges.put(custNo, false);
            }
            return ok().put("branchCnt", String.valueOf(user.size()))
                    .put("newBadge", Boolean.TRUE.equals(badges.get(custNo)));
        }
        if (function.equals("EC9700")) {
            return ok().put("noticeCnt", 0);
        }
        JSONArray list = new JSONArray();
        List<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(user.entrySet());
        if ("1".equals(form.get("sortType"))) {
            java.util.Collections.reverse(entries);
        } else if ("3".equals(form.get("sortType"))) {
            entries.sort(Map.Entry.comparingByKey());
        }
        for (Map.Entry<String, Integer> e : entries) {
            list.put(new JSONObject().put("brCd", e.getKey()).put("stampCnt", e.getValue()));
        }
        return ok().put("list", list);
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("resultCode", "0000").put("resultMessage", "");
    }

    private static JSONObject error(String code, String message) {
        try {
            return new JSONObject().put("resultCode", code).put("resultMessage", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String value(Map<String, String> form, String key) {
        String v = form.get(key);
        return v == null ? "" : v;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parse(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            if (pair.length() == 0) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            form.put(k, v);
        }
        return form;
    }
}
