// Stand-in for the shop's back end: the front API v3 (configs, stores, geofence, cities and areas,
// banners, navigations, menu listing and product pages, delivery slots, categories) and the place
// search that stands in for the address autocomplete. Answers are computed from data/*.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static standin.StandInServer.*;

final class FrontApi {
    private FrontApi() {}

    static Object v3(Req r) {
        String lang = r.lang();
        if (r.seg.length == 0) return null;
        switch (r.seg[0]) {
            case "configs":
                return page(arr("configs"), lang);
            case "locations":
                if (r.seg.length == 1) return page(stores(r.query.get("delivery-mode"), lang), lang);
                if (r.is(1, "geofence-stores")) return geofence(r, lang);
                if (r.is(2, "loc-products")) return locProducts(r, lang);
                return null;
            case "cities":
                return r.seg.length == 1 ? cities(r, lang) : r.is(2, "delivery-areas") ? areas(r, lang) : null;
            case "banners":
                return page(banners("true".equalsIgnoreCase(r.query.get("show-inactive")), lang), lang);
            case "navigations":
                return navigations(r.query.get("name"), lang);
            case "delivery-slots":
                return slots(r, lang);
            case "categories":
                return r.seg.length == 2 ? category(r.seg[1], lang) : null;
            case "products":
                return r.seg.length == 2 ? productDetails(r.seg[1], lang) : null;
            default:
                return null;
        }
    }

    /** The v3 envelope {requestMetadata, resource}. */
    static JsonObject page(JsonArray resource, String lang) {
        return page(resource, lang, 0, resource.size(), resource.size(), resource.size());
    }

    static JsonObject page(JsonArray resource, String lang, int offset, int size, int next, int total) {
        JsonObject meta = obj("httpStatus", "200", "languageCode", lang,
                "completedOn", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(new Date()),
                "entityCount", total, "currentPageOffset", offset, "currentPageSize", size, "nextPageOffset", next,
                "executionTimeInMs", 1);
        return obj("requestMetadata", meta, "resource", localize(resource, lang));
    }

    // ---- stores ----

    static boolean serves(JsonObject store, String mode) {
        if (mode == null || mode.isEmpty()) return true;
        return "H".equalsIgnoreCase(mode) ? store.get("homeDeliveryEnabled").getAsBoolean() : store.get("pickUpEnabled").getAsBoolean();
    }

    static JsonObject storeJson(JsonObject store) {
        JsonObject s = store.deepCopy();
        s.remove("deliveryRadiusKm");
        return s;
    }

    static JsonArray stores(String mode, String lang) {
        JsonArray a = new JsonArray();
        for (JsonElement e : arr("stores")) if (serves(e.getAsJsonObject(), mode)) a.add(storeJson(e.getAsJsonObject()));
        return a;
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** The stores that serve the point (within their delivery radius, for the mode), nearest first. */
    static JsonObject geofence(Req r, String lang) {
        String mode = r.query.containsKey("delivery-mode") ? r.query.get("delivery-mode") : "H";
        double lat, lng;
        try {
            lat = Double.parseDouble(r.query.get("latitude"));
            lng = Double.parseDouble(r.query.get("longitude"));
        } catch (RuntimeException e) {
            return page(new JsonArray(), lang);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : arr("stores")) {
            JsonObject s = e.getAsJsonObject();
            double d = km(lat, lng, s.get("latitude").getAsDouble(), s.get("longitude").getAsDouble());
            if (serves(s, mode) && d <= s.get("deliveryRadiusKm").getAsDouble()) {
                JsonObject o = storeJson(s);
                o.addProperty("distance", (float) d);
                found.add(o);
            }
        }
        found.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        return page(array(found), lang);
    }

    static JsonObject cities(Req r, String lang) {
        String mode = r.query.get("delivery-mode");
        JsonArray a = new JsonArray();
        for (JsonElement c : list(data("geography"), "cities")) {
            boolean any = false;
            for (JsonElement area : list(c, "areas")) any |= !areaStores(area, mode).isEmpty();
            if (any) a.add(obj("id", c.getAsJsonObject().get("id").getAsInt(), "name", str(c, "name"), "name_ar", str(c, "name_ar")));
        }
        return page(a, lang);
    }

    static JsonObject areas(Req r, String lang) {
        JsonArray a = new JsonArray();
        for (JsonElement c : list(data("geography"), "cities")) {
            if (!c.getAsJsonObject().get("id").getAsString().equals(r.seg(1))) continue;
            for (JsonElement area : list(c, "areas")) {
                a.add(obj("name", str(area, "name"), "name_ar", str(area, "name_ar"), "stores", array(areaStores(area, r.query.get("delivery-mode")))));
            }
        }
        return page(a, lang);
    }

    private static List<JsonObject> areaStores(JsonElement area, String mode) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement id : list(area, "storeIds")) {
            JsonObject s = Menu.store(id.getAsInt());
            if (s != null && serves(s, mode)) l.add(storeJson(s));
        }
        return l;
    }

    // ---- banners, navigations, categories ----

    static JsonArray banners(boolean showInactive, String lang) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        String now = f.format(new Date());
        JsonArray a = new JsonArray();
        for (JsonElement b : arr("banners")) {
            String start = str(b, "startDate") + " " + str(b, "startTime"), end = str(b, "endDate") + " " + str(b, "endTime");
            if (showInactive || (start.compareTo(now) <= 0 && end.compareTo(now) >= 0)) a.add(b);
        }
        return a;
    }

    static JsonObject navigations(String name, String lang) {
        JsonArray a = new JsonArray();
        for (JsonElement n : arr("navigations")) {
            if (name == null || name.isEmpty() || name.equalsIgnoreCase(str(n, "name"))) a.add(n);
        }
        return page(a, lang);
    }

    /** Category names come from the navigation items (itemvalue = category code). */
    static JsonObject category(String code, String lang) {
        JsonArray a = new JsonArray();
        JsonObject nav = findNav(arr("navigations"), code);
        if (nav != null) a.add(obj("categoryCode", code, "categoryName", str(nav, "itemName"), "categoryName_ar", str(nav, "itemName_ar")));
        return page(a, lang);
    }

    private static JsonObject findNav(JsonArray items, String code) {
        for (JsonElement n : items) {
            if (code.equalsIgnoreCase(str(n, "itemvalue"))) return n.getAsJsonObject();
            for (String child : new String[]{"childNavigations", "childNavigationItems"}) {
                JsonElement c = get(n, child);
                JsonObject f = c != null && c.isJsonArray() ? findNav(c.getAsJsonArray(), code) : null;
                if (f != null) return f;
            }
        }
        return null;
    }

    // ---- menu ----

    static JsonObject productDetails(String id, String lang) {
        JsonArray a = new JsonArray();
        JsonObject p = parseInt(id) == null ? null : Menu.product(parseInt(id));
        if (p != null) {
            JsonObject d = p.deepCopy();
            d.remove("stock");
            a.add(d);
        }
        return page(a, lang);
    }

    static Integer parseInt(String s) {
        try {
            return Integer.valueOf(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    static List<String> csv(String s) {
        List<String> l = new ArrayList<>();
        if (s != null) for (String x : s.split(",")) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }

    /** locations/{id}/loc-products[/{ids}]: the location's menu, filtered, sorted and paged. */
    static JsonObject locProducts(Req r, String lang) {
        Integer loc = parseInt(r.seg(1));
        JsonArray out = new JsonArray();
        if (loc == null || Menu.store(loc) == null) return page(out, lang);
        if (r.seg.length > 3) {
            for (String id : csv(r.seg[3])) {
                JsonObject p = parseInt(id) == null ? null : Menu.product(parseInt(id));
                if (p != null) out.add(Menu.locProduct(p, loc, lang));
            }
            return page(out, lang);
        }
        List<String> cats = csv(r.query.get("category-ids")), tags = csv(r.query.get("product-tags")),
                brands = csv(r.query.get("brand-ids")), ids = csv(r.query.get("ids"));
        String search = r.query.get("search-text");
        boolean outOfStock = !"false".equalsIgnoreCase(r.query.get("show-out-of-stock-products"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : Menu.products()) {
            if (!cats.isEmpty() && !anyIn(codes(p), cats)) continue;
            if (!tags.isEmpty() && !anyIn(strings(list(p, "tags")), tags)) continue;
            if (!brands.isEmpty() && !anyIn(Arrays.asList(String.valueOf(str(get(p, "brand"), "brandId"))), brands)) continue;
            if (!ids.isEmpty() && !ids.contains(p.get("productId").getAsString())) continue;
            if (!outOfStock && Menu.stock(p) <= 0) continue;
            if (search != null && !search.isEmpty()) {
                JsonElement l = localize(p, lang);
                String text = (str(l, "title") + " " + str(l, "shortDescription")).toLowerCase(Locale.ROOT);
                if (!text.contains(search.toLowerCase(Locale.ROOT))) continue;
            }
            found.add(p);
        }
        String field = r.query.get("sort-by-field");
        if ("price".equalsIgnoreCase(field) || "discount".equalsIgnoreCase(field)) {
            String key = "price".equalsIgnoreCase(field) ? "webPrice" : "discount";
            found.sort(Comparator.comparingDouble(p -> num(p, key)));
        }
        if ("desc".equalsIgnoreCase(r.query.get("sort-order"))) java.util.Collections.reverse(found);
        int offset = Math.max(0, parseOr(r.query.get("page-offset"), 0)), size = Math.max(1, parseOr(r.query.get("page-size"), 20));
        for (int i = offset; i < Math.min(found.size(), offset + size); i++) out.add(Menu.locProduct(found.get(i), loc, lang));
        return page(out, lang, offset, size, offset + out.size(), found.size());
    }

    private static int parseOr(String s, int d) {
        Integer i = s == null ? null : parseInt(s);
        return i == null ? d : i;
    }

    private static List<String> codes(JsonObject p) {
        List<String> l = new ArrayList<>();
        for (JsonElement c : list(p, "categories")) l.add(str(c, "categoryCode"));
        return l;
    }

    private static List<String> strings(List<JsonElement> l) {
        List<String> s = new ArrayList<>();
        for (JsonElement e : l) s.add(e.getAsString());
        return s;
    }

    private static boolean anyIn(List<String> have, List<String> wanted) {
        for (String h : have) for (String w : wanted) if (h != null && h.equalsIgnoreCase(w)) return true;
        return false;
    }

    // ---- delivery slots ----

    /**
     * The slots of the mode for config Slots_Noofdays days from today. The app picks the slot holding
     * the time of day by parsing start/end with "dd-MMM-yyyy hh:mm:ss z" and comparing them with
     * today's time on 1 Jan 1970, so times go out on that date; "day" carries the slot's date (dd-MMM-yyyy).
     */
    static JsonObject slots(Req r, String lang) {
        String mode = r.query.containsKey("delivery-mode") ? r.query.get("delivery-mode").toUpperCase(Locale.ROOT) : "H";
        int days = parseOr(config("Slots_Noofdays"), 1);
        int loc = parseOr(r.query.get("location-id"), 0);
        SimpleDateFormat day = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        JsonArray a = new JsonArray();
        Calendar c = Calendar.getInstance();
        for (int d = 0; d < days; d++) {
            for (JsonElement s : list(data("slots"), mode)) {
                a.add(obj("locationId", loc, "deliverySlotId", s.getAsJsonObject().get("deliverySlotId").getAsLong() + 100L * d,
                        "day", day.format(c.getTime()), "startTime", slotTime(str(s, "start")), "endTime", slotTime(str(s, "end")),
                        "deliveryMode", mode, "referenceCode", str(s, "referenceCode"), "maxOrders", (long) num(s, "maxOrders"),
                        "status", true, "leadTime", (long) num(s, "leadTime"), "interval", (long) num(s, "interval")));
            }
            c.add(Calendar.DATE, 1);
        }
        return page(a, lang);
    }

    static String slotTime(String hhmmss) { return "01-Jan-1970 " + hhmmss + " GMT"; }

    /** A slot's data by id (ids of later days are the first day's id + 100 per day). */
    static JsonObject slot(long id) {
        for (String mode : new String[]{"H", "S"}) {
            for (JsonElement s : list(data("slots"), mode)) {
                if (s.getAsJsonObject().get("deliverySlotId").getAsLong() == id % 100) return s.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- place search ----

    /** places/autocomplete/json?input=..&components=country:XX: the places of data/places.json whose description holds the input. */
    static Object places(Req r) {
        if (!r.path.startsWith("autocomplete")) return null;
        String input = r.query.get("input");
        String country = null;
        for (String c : csv(r.query.get("components"))) if (c.startsWith("country:")) country = c.substring(8);
        JsonArray predictions = new JsonArray();
        if (input != null && !input.trim().isEmpty()) {
            for (JsonElement p : arr("places")) {
                if (country != null && !country.equalsIgnoreCase(str(p, "country"))) continue;
                // Matching here is only a case-insensitive substring test against each stored
                // description, kept in file order with no ranking, whereas the public place
                // autocomplete service this imitates predicts and ranks places from partial input.
                if (!str(p, "description").toLowerCase(Locale.ROOT).contains(input.trim().toLowerCase(Locale.ROOT))) continue;
                // Each prediction here carries only description, place_id, structured_formatting
                // and types; the public autocomplete response also gives fields such as
                // matched_substrings and terms, which are absent here.
                predictions.add(obj("description", str(p, "description"), "place_id", str(p, "placeId"),
                        "structured_formatting", obj("main_text", str(p, "mainText"), "secondary_text", str(p, "secondaryText")),
                        "types", get(p, "types")));
            }
        }
        String status = input == null || input.trim().isEmpty() ? "INVALID_REQUEST" : predictions.size() == 0 ? "ZERO_RESULTS" : "OK";
        return obj("predictions", predictions, "status", status);
    }
}
