// Stand-in for the shop's back end: the menu of data/products.json (products, their variants, the items
// of their bundle groups and the prices of all of them), shared by the front API and the cart calls.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.StandInServer.*;

final class Menu {
    private Menu() {}

    /** A sellable variant: of a product, or of an item in a product's bundle group. */
    static final class Variant {
        JsonObject json;          // the variant as in the data (variantproductid, webPrice, variantProperties...)
        JsonObject item;          // the bundle item it belongs to (null for a product's own variant)
    }

    static List<JsonObject> products() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr("products")) l.add(e.getAsJsonObject());
        return l;
    }

    static JsonObject product(int id) {
        for (JsonObject p : products()) if (p.get("productId").getAsInt() == id) return p;
        return null;
    }

    static JsonObject store(int id) {
        for (JsonElement e : arr("stores")) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    /** The variant with this id, looked up under the product (its variants and its bundle items), or in the whole menu when product is null. */
    static Variant variant(JsonObject product, int variantId) {
        if (variantId == 0) return null;
        for (JsonObject p : product == null ? products() : java.util.Collections.singletonList(product)) {
            for (JsonElement v : list(p, "productVariants")) {
                if (v.getAsJsonObject().get("variantproductid").getAsInt() == variantId) return variant(v, null);
            }
            for (JsonElement g : list(p, "bundleProductGroups")) {
                for (JsonElement it : list(g, "bundleProductItems")) {
                    for (JsonElement v : list(it, "bundleProductVariants")) {
                        if (v.getAsJsonObject().get("variantproductid").getAsInt() == variantId) return variant(v, it);
                    }
                }
            }
        }
        return null;
    }

    private static Variant variant(JsonElement v, JsonElement item) {
        Variant r = new Variant();
        r.json = v.getAsJsonObject();
        r.item = item == null ? null : item.getAsJsonObject();
        return r;
    }

    /** The variant under the product, else anywhere in the menu (children re-sent without their group). */
    static Variant anyVariant(JsonObject product, int variantId) {
        Variant v = variant(product, variantId);
        return v != null ? v : variant(null, variantId);
    }

    /** A child's name: its item in the holder's groups, else its product, else the item its variant belongs to. */
    static String childTitle(JsonObject holder, int productId, int groupId, int variantId, String lang) {
        JsonObject item = item(holder, productId, groupId);
        if (item == null && product(productId) != null) item = product(productId);
        if (item == null) {
            Variant v = variant(null, variantId);
            item = v == null ? null : v.item;
        }
        return item == null ? null : str(localize(item, lang), "title");
    }

    /** The bundle item of this product id inside the product's groups (a topping, a crust, a deal's pizza). */
    static JsonObject item(JsonObject product, int itemProductId, int groupId) {
        JsonObject any = null;
        for (JsonElement g : list(product, "bundleProductGroups")) {
            for (JsonElement it : list(g, "bundleProductItems")) {
                if (it.getAsJsonObject().get("productId").getAsInt() != itemProductId) continue;
                if (groupId == 0 || g.getAsJsonObject().get("bundleGroupId").getAsInt() == groupId) return it.getAsJsonObject();
                if (any == null) any = it.getAsJsonObject();
            }
        }
        return any;
    }

    static boolean inGroup(JsonObject product, int itemProductId, int groupId) {
        for (JsonElement it : list(group(product, groupId), "bundleProductItems")) {
            if (it.getAsJsonObject().get("productId").getAsInt() == itemProductId) return true;
        }
        return false;
    }

    static JsonObject group(JsonObject product, int groupId) {
        for (JsonElement g : list(product, "bundleProductGroups")) {
            if (g.getAsJsonObject().get("bundleGroupId").getAsInt() == groupId) return g.getAsJsonObject();
        }
        return null;
    }

    static double price(JsonObject product) { return num(product, "webPrice"); }

    static boolean isBundle(JsonObject p) { return "B".equals(str(p, "productType")); }

    static boolean isDeal(JsonObject p) { return isBundle(p) && "D".equals(str(p, "catalogCode")); }

    static String categoryCode(JsonObject p) {
        List<JsonElement> c = list(p, "categories");
        return c.isEmpty() ? "" : str(c.get(0), "categoryCode");
    }

    static int stock(JsonObject p) {
        Integer set = StandInServer.stock.get(p.get("productId").getAsInt());
        if (set != null) return set;
        JsonElement s = p.get("stock");
        return s == null ? 0 : s.getAsInt();
    }

    /**
     * The product as the loc-products call answers it: {productDetails, stocks, prices} for the location.
     * The prices list every bundle item variant and product variant, and the product's own price last
     * (the app's ShowcaseProductsRes.formate gives the product the last price without a variant).
     */
    static JsonObject locProduct(JsonObject p, int locationId, String lang) {
        JsonObject details = (JsonObject) localize(p, lang);
        details.remove("stock");
        int pid = p.get("productId").getAsInt();
        JsonArray stocks = new JsonArray(), prices = new JsonArray();
        for (JsonElement g : list(p, "bundleProductGroups")) {
            for (JsonElement it : list(g, "bundleProductItems")) {
                for (JsonElement v : list(it, "bundleProductVariants")) prices.add(priceRow(locationId, pid, v));
            }
        }
        for (JsonElement v : list(p, "productVariants")) {
            prices.add(priceRow(locationId, pid, v));
            stocks.add(stockRow(locationId, pid, v.getAsJsonObject().get("variantproductid").getAsInt(), stock(p)));
        }
        if (stocks.size() == 0) stocks.add(stockRow(locationId, pid, 0, stock(p)));
        prices.add(obj("locationId", locationId, "variantId", 0, "productId", pid, "discount", 0,
                "webprice", str(p, "webPrice"), "mrp", str(p, "mrp")));
        return obj("productDetails", details, "stocks", stocks, "prices", prices);
    }

    private static JsonObject priceRow(int locationId, int pid, JsonElement v) {
        return obj("locationId", locationId, "variantId", v.getAsJsonObject().get("variantproductid").getAsInt(), "productId", pid,
                "discount", num(v, "discount"), "webprice", str(v, "webPrice"), "mrp", str(v, "mrp"));
    }

    private static JsonObject stockRow(int locationId, int pid, int variantId, int stock) {
        return obj("locationId", locationId, "variantId", variantId, "productId", pid,
                "locationInventory", stock, "reservedQuantity", 0, "sellableInventory", stock);
    }

    /** A variant's properties as the cart writes them: [{PropertyName, Value}]. */
    static JsonArray variantsInfo(Variant v, String lang) {
        JsonArray a = new JsonArray();
        if (v == null) return a;
        for (JsonElement prop : list(localize(v.json, lang), "variantProperties")) {
            a.add(obj("PropertyName", str(prop, "variantPropertyName"), "Value", str(prop, "variantPropertyValue")));
        }
        return a;
    }
}
