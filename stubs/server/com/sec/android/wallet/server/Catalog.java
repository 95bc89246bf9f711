/*
 * The catalogue paths of the wallet server stand-in (WalletServer): what the server lists for
 * every user from its state (notices, the payment guide, banners, merchants, companion apps,
 * post codes, coupons, eSE bank apps and cards, barcode skins), the counts it keeps of banner
 * clicks and app downloads, and the placeholder pictures behind the image URLs it hands out.
 */
package com.sec.android.wallet.server;

import static com.sec.android.wallet.server.WalletServer.MISSING;
import static com.sec.android.wallet.server.WalletServer.NOT_FOUND;
import static com.sec.android.wallet.server.WalletServer.map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sec.android.wallet.server.WalletServer.Body;
import com.sec.android.wallet.server.WalletServer.Call;
import com.sec.android.wallet.server.WalletServer.Refusal;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Catalog {

    private Catalog() {
    }

    static void routes(WalletServer s) {
        s.on("GET", "/support/notice", c -> {
            StringBuilder html = new StringBuilder("<html><body>");
            for (Map<String, Object> n : s.state.notices) {
                html.append("<h3>").append(n.get("title")).append("</h3><p>").append(n.get("text")).append("</p>");
            }
            return map("contents", html.append("</body></html>").toString());
        });
        s.on("GET", "/support/help", c -> {
            Map<String, Object> m = new LinkedHashMap<>(s.state.help);
            m.putIfAbsent("customerSupportList", new ArrayList<>());
            m.put("merchantList", s.state.merchants);
            return m;
        });
        s.on("GET", "/support/promotions", c -> {
            List<Map<String, Object>> list = new ArrayList<>(s.state.promotions);
            list.sort((a, b) -> String.valueOf(a.get("promotionOrder")).compareTo(String.valueOf(b.get("promotionOrder"))));
            return map("promotionList", list);
        });
        s.on("POST", "/support/promotions/count", c -> {
            String seq = c.need("promotionSequence");
            boolean known = false;
            for (Map<String, Object> m : s.state.promotions) {
                known |= seq.equals(String.valueOf(m.get("promotionSequence")));
            }
            if (!known) {
                throw new Refusal(NOT_FOUND);
            }
            return map("count", String.valueOf(s.state.counts.merge("promotion:" + seq, 1, Integer::sum)));
        });
        s.on("POST", "/log/download", c -> {
            String key = c.need("status") + ":" + c.need("companionAppId");
            return map("count", String.valueOf(s.state.counts.merge(key, 1, Integer::sum)));
        });
        s.on("GET", "/merchants", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : s.state.merchants) {
                if (c.p("merchantType") == null || c.p("merchantType").equals(m.get("merchantType"))) {
                    list.add(m);
                }
            }
            return map("merchantList", list, "totalCount", String.valueOf(list.size()));
        });
        s.on("GET", "/search/merchants", c -> {
            String keyword = c.need("keyword").toLowerCase();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : s.state.merchants) {
                if (String.valueOf(m.get("merchantName")).toLowerCase().contains(keyword)) {
                    list.add(m);
                }
            }
            return map("merchantList", list, "totalCount", String.valueOf(list.size()));
        });
        s.on("GET", "/merchant/([^/]+)", c -> {
            for (Map<String, Object> m : s.state.merchants) {
                if (c.group(1).equals(m.get("merchantId"))) {
                    return new LinkedHashMap<>(m);
                }
            }
            throw new Refusal(NOT_FOUND);
        });
        s.on("GET", "/search/companion-apps", c -> {
            List<Map<String, Object>> found = new ArrayList<>(), recommended = new ArrayList<>();
            for (Map<String, Object> app : s.state.companionApps) {
                // ticketCategory may list several, e.g. "T,E,G".
                if ((c.p("ticketCategory") == null || Arrays.asList(c.p("ticketCategory").split(",")).contains(app.get("ticketCategory")))
                        && (c.p("keyword") == null || String.valueOf(app.get("name")).toLowerCase()
                                .contains(c.p("keyword").toLowerCase()))) {
                    found.add(app);
                    if ("Y".equals(app.get("recommendYN"))) {
                        recommended.add(app);
                    }
                }
            }
            // "01": newest first; otherwise by name.
            found.sort("01".equals(c.p("sortBy"))
                    ? (a, b) -> String.valueOf(b.get("registerDate")).compareTo(String.valueOf(a.get("registerDate")))
                    : (a, b) -> String.valueOf(a.get("name")).compareTo(String.valueOf(b.get("name"))));
            return map("companionAppsList", page(found, c), "recommendAppsList", recommended,
                    "totalCount", String.valueOf(found.size()));
        });
        s.on("GET", "/search/zipcode", c -> {
            String keyword = c.need("keyword");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> a : s.state.addresses) {
                if (String.valueOf(a.get("address")).contains(keyword) || keyword.equals(a.get("zipCode"))) {
                    found.add(a);
                }
            }
            return map("locationList", page(found, c), "totalCount", String.valueOf(found.size()));
        });
        s.on("GET", "/coupons", c -> coupons(s, c, c.p("retailerId"), null));
        s.on("GET", "/manufacture/([^/]+)/coupons", c -> coupons(s, c, null, c.group(1)));
        s.on("GET", "/coupon/([^/]+)/detail", c -> {
            Map<String, Object> m = new LinkedHashMap<>(coupon(s, c.group(1)));
            Map<String, Object> mine = s.state.user(c.p("userId")) == null ? null
                    : s.state.user(c.p("userId")).coupons.get(c.group(1));
            m.putAll(mine == null ? map() : mine);
            m.putAll(retailerOf(s, m.get("retailerId")));
            return m;
        });
        s.on("GET", "/retailer/([^/]+)", c -> retailerOf(s, c.group(1)));
        // Downloads ("1") or uses ("0") a coupon; a downloaded coupon is held as a ticket.
        s.onUser("POST", "/user/([^/]+)/coupon", c -> {
            coupon(s, c.need("couponId"));
            Map<String, Object> mine = c.user.coupons.computeIfAbsent(c.p("couponId"),
                    k -> map("ticketId", "CP" + WalletServer.hex(k.getBytes())));
            mine.put("couponStatus", c.need("couponStatus"));
            mine.put("updateDate", String.valueOf(System.currentTimeMillis()));
            String ticketId = (String) mine.get("ticketId");
            if (!s.state.ticketDocs.containsKey(ticketId)) {
                // The coupon's ticket: its product (productId) with the coupon's name and barcode.
                Map<String, Object> cp = coupon(s, c.p("couponId"));
                JsonObject doc = new JsonParser().parse(new com.google.gson.Gson().toJson(map("head", map("version", "2.0",
                        "serial", "S" + ticketId, "productId", cp.get("productId")), "view", Arrays.asList(
                        map("id", "TITLE_LABEL", "text", map("value", cp.get("couponName"))),
                        map("id", "MAIN_BARCODE_a", "barcode", map("value", cp.getOrDefault("barcode", cp.get("couponId")),
                                "type", cp.getOrDefault("barcodeType", "CODE_128"))))))).getAsJsonObject();
                JsonObject product = cp.get("productId") == null ? null : s.state.products.get(cp.get("productId"));
                if (product != null) {
                    doc.add("product", product);
                }
                s.state.ticketDocs.put(ticketId, doc);
                c.user.tickets.add(map("ticketId", ticketId, "Last-Modified", WalletServer.httpDate(new java.util.Date())));
            }
            return map("ticketId", ticketId);
        });
        s.on("GET", "/retailers/([^/]+)", c -> {
            Map<String, Object> m = coupons(s, c, c.group(1), null);
            m.put("retailerId", c.group(1));
            return m;
        });
        s.on("GET", "/img/([A-Za-z0-9_.-]+)\\.png", c -> new Body("image/png", placeholder(c.group(1))));
        s.on("GET", "/eSE/bankApps", c -> map("bankList", s.state.eseBanks));
        s.on("GET", "/brabera/skins", c -> map("skinIdList", s.state.braberaSkins));
        s.on("POST", "/eSE/issuedcards", c -> {
            // Body {"totalCount": n, "cardList": [{"aid": ...}]}: the cards known for those AIDs.
            List<Map<String, Object>> cards = new ArrayList<>();
            try {
                for (JsonElement e : new JsonParser().parse(c.raw).getAsJsonObject().getAsJsonArray("cardList")) {
                    // an AID is hex, asked in either case; the answer names it as asked
                    String aid = e.getAsJsonObject().get("aid").getAsString();
                    Map<String, Object> card = s.state.eseCards.get(aid.toUpperCase());
                    if (card != null) {
                        Map<String, Object> asked = new java.util.LinkedHashMap<>(card);
                        asked.put("aid", aid);
                        cards.add(asked);
                    }
                }
            } catch (RuntimeException e) {
                throw new Refusal(MISSING);
            }
            return map("cardList", cards, "totalCount", String.valueOf(cards.size()));
        });
    }

    /**
     * A retailer's coupons (all when retailerId is null): the page after lastCouponId of at most
     * countPerPage, the recommended ones when sortBy is "01", and the makers' coupons apart; with
     * a maker, that maker's coupons alone.
     */
    private static Map<String, Object> coupons(WalletServer s, Call c, String retailerId, String maker) {
        List<Map<String, Object>> plain = new ArrayList<>(), recommended = new ArrayList<>(), makers = new ArrayList<>();
        for (Map<String, Object> cp : s.state.coupons) {
            if (retailerId != null && !retailerId.equals(cp.get("retailerId"))
                    || maker != null && !maker.equals(cp.get("manufactureId"))) {
                continue;
            }
            if (maker == null && cp.get("manufactureId") != null) {
                makers.add(cp);
            } else if ("01".equals(c.p("sortBy")) && "Y".equals(cp.get("recommendYN"))) {
                recommended.add(cp);
            } else {
                plain.add(cp);
            }
        }
        int total = plain.size();
        int from = 0;
        for (int i = 0; i < plain.size(); i++) {
            if (plain.get(i).get("couponId").equals(c.p("lastCouponId"))) {
                from = i + 1;
            }
        }
        int count = c.p("countPerPage") == null ? plain.size() : Integer.parseInt(c.p("countPerPage"));
        List<Map<String, Object>> page = new ArrayList<>(plain.subList(Math.min(from, total), Math.min(total, from + count)));
        return map("couponList", page, "recommendCouponList", recommended, "manufactureCouponList", makers,
                "totalCount", String.valueOf(total));
    }

    private static Map<String, Object> coupon(WalletServer s, String id) throws Refusal {
        for (Map<String, Object> cp : s.state.coupons) {
            if (id.equals(cp.get("couponId"))) {
                return cp;
            }
        }
        throw new Refusal(NOT_FOUND);
    }

    /** A retailer's name and icon. */
    private static Map<String, Object> retailerOf(WalletServer s, Object id) throws Refusal {
        for (Map<String, Object> r : s.state.retailers) {
            if (String.valueOf(r.get("retailerId")).equals(String.valueOf(id))) {
                return map("retailerId", id, "retailerName", r.get("retailerName"),
                        "retailerIconUrl", s.url() + "/img/retailer-" + id + ".png");
            }
        }
        throw new Refusal(NOT_FOUND);
    }

    /** A plain placeholder picture (PNG, 64x64) in a colour drawn from its name. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() & 0xffffff;
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The startIndex..endIndex (inclusive) slice a search asks for, or all of it. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> all, Call c) {
        int from = c.p("startIndex") == null ? 0 : Math.max(0, Integer.parseInt(c.p("startIndex")));
        int to = c.p("endIndex") == null ? all.size() : Math.min(all.size(), Integer.parseInt(c.p("endIndex")) + 1);
        return from >= to ? new ArrayList<>() : new ArrayList<>(all.subList(from, to));
    }
}
