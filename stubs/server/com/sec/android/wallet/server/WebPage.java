/*
 * Stand-in for a web engine's network side (a browser's or a WebView's, which a Robolectric run
 * lacks): a page of a loopback server fetched over HTTP, read as an engine reads it for what the
 * wallet waits for: its refresh redirect (meta refresh or HTTP Location) and its forms, which a
 * page's script call (javascript:name('a','b')) or a user fills in and submits. Only loopback
 * hosts are fetched.
 */
package com.sec.android.wallet.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WebPage {
    private static final Pattern REFRESH = Pattern.compile("<meta http-equiv=\"refresh\" content=\"\\d+;url=([^\"]*)\"");
    private static final Pattern INPUT = Pattern.compile("<input name=\"([^\"]*)\"(?: value=\"([^\"]*)\")?");

    public final String url;
    public final String html;
    private final String location;

    private WebPage(String url, String html, String location) {
        this.url = url;
        this.html = html;
        this.location = location;
    }

    /** Whether the engine fetches the URL: http(s) on a loopback host. */
    public static boolean isLocal(String url) {
        try {
            URI u = URI.create(url);
            return ("http".equals(u.getScheme()) || "https".equals(u.getScheme()))
                    && ("127.0.0.1".equals(u.getHost()) || "localhost".equals(u.getHost()));
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Fetches a page (POST with the body as a form, GET without one). */
    public static WebPage open(String url, byte[] form) throws IOException {
        if (!isLocal(url)) {
            throw new IOException("not a loopback page: " + url);
        }
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setInstanceFollowRedirects(false);
        if (form != null) {
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(form);
            }
        }
        http.getResponseCode();
        InputStream in = http.getErrorStream() != null ? http.getErrorStream() : http.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; in != null && (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return new WebPage(url, buf.toString("UTF-8"), http.getHeaderField("Location"));
    }

    /** Where the page sends the engine next (its refresh target or Location), or null. */
    public String redirect() {
        if (location != null) {
            return URI.create(url).resolve(location).toString();
        }
        Matcher m = REFRESH.matcher(html);
        return m.find() ? m.group(1).replace("&amp;", "&") : null;
    }

    /** The form of this name: its action and its inputs, in order, with their values. */
    public Map<String, String> form(String name) {
        int at = html.indexOf("<form name=\"" + name + "\"");
        if (at < 0) {
            return null;
        }
        String form = html.substring(at, html.indexOf("</form>", at));
        Matcher action = Pattern.compile("action=\"([^\"]*)\"").matcher(form);
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("", action.find() ? URI.create(url).resolve(action.group(1).replace("&amp;", "&")).toString() : url);
        Matcher input = INPUT.matcher(form);
        while (input.find()) {
            fields.put(input.group(1), input.group(2) == null ? "" : input.group(2));
        }
        return fields;
    }

    /** Submits the form of this name with the values given (others as the page set them). */
    public WebPage submit(String name, Map<String, String> values) throws IOException {
        Map<String, String> form = form(name);
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> f : form.entrySet()) {
            if (!f.getKey().isEmpty()) {
                String v = values.containsKey(f.getKey()) ? values.get(f.getKey()) : f.getValue();
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(f.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(v, "UTF-8"));
            }
        }
        return open(form.get(""), body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Runs a script call "name('a','b',...)" as the page's function of that name does: fills its
     * form's inputs in order with the arguments and submits it. Null when the page has no such form.
     */
    public WebPage call(String script) throws IOException {
        Matcher m = Pattern.compile("^\\s*(\\w+)\\((.*)\\)\\s*;?\\s*$", Pattern.DOTALL).matcher(script);
        if (!m.find() || form(m.group(1)) == null) {
            return null;
        }
        List<String> args = new ArrayList<>();
        Matcher arg = Pattern.compile("'((?:[^'\\\\]|\\\\.)*)'").matcher(m.group(2));
        while (arg.find()) {
            args.add(arg.group(1).replaceAll("\\\\(.)", "$1"));
        }
        Map<String, String> values = new LinkedHashMap<>();
        int i = 0;
        for (String input : form(m.group(1)).keySet()) {
            if (!input.isEmpty() && i < args.size()) {
                values.put(input, args.get(i++));
            }
        }
        return submit(m.group(1), values);
    }
}
