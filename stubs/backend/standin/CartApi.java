// Stand-in for the shop's back end: the cart calls of the dev API (cart per signed-in customer or guest
// token: get, add with child items, update/remove, remove all, vouchers, address, properties, cross-sell
// target blocks), the payment options of a cart and placing the order. Totals follow the lines.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.StandInServer.*;

final class CartApi {
    private CartApi() {}

    static final class Cart {
        final List<Line> lines = new ArrayList<>();
        String voucher, mode = "S";
        int locationId;
        JsonObject address = new JsonObject(), props = new JsonObject();
    }

    /** A cart line or a child item of one (a crust, a topping, a deal's pizza). */
    static final class Line {
        String key = java.util.UUID.randomUUID().toString(), portion = "W";
        int productId, variantId, qty, groupId;
        final List<Line> children = new ArrayList<>();

        String signature() {
            StringBuilder sb = new StringBuilder(productId + ":" + variantId + ":" + groupId + ":" + portion + "[");
            for (Line c : children) sb.append(c.signature()).append('x').append(c.qty).append(',');
            return sb.append(']').toString();
        }
    }

    static Cart cart(Session s) { return carts.computeIfAbsent(s.userId, k -> new Cart()); }

    static Object handle(Req r) {
        String op = r.seg(1);
        if (op == null) return null;
        if ("SendOTP".equalsIgnoreCase(op)) return CustomerApi.sendOtp(r);
        if ("ValidateOTP".equalsIgnoreCase(op)) return CustomerApi.validateOtp(r);
        Session s = session(r);
        if (s == null) return expired();
        Cart c = cart(s);
        String lang = r.lang();
        switch (op) {
            case "Cart": return model(c, s, lang, ok());
            case "AddCartItems": return add(r, s, c, lang);
            case "Update":
            case "Remove": return change(op, r.seg(3), FrontApi.parseInt(String.valueOf(r.seg(4))), s, c, lang);
            case "RemoveAll":
                c.lines.clear();
                c.voucher = null;
                return model(c, s, lang, ok());
            case "ApplyVoucher": return applyVoucher(r.seg(3), s, c, lang);
            case "RemoveVoucher":
                if (c.voucher == null || !c.voucher.equalsIgnoreCase(String.valueOf(r.seg(3)))) return model(c, s, lang, dev("1000", "Voucher is not applied to this cart"));
                c.voucher = null;
                return model(c, s, lang, dev("1004", "Voucher removed successfully"));
            case "UpdateAddress": return updateAddress(r, s, c, lang);
            case "UpdateCartProperties": return updateProperties(r, s, c, lang);
            case "TargetBlocks": return targetBlocks(c);
            case "PaymentOptions": return paymentOptions(s, c);
            case "PlaceOrder": return placeOrder(r, s, c);
            default: return null;
        }
    }

    // ---- lines ----

    private static Line line(JsonElement in) {
        Line l = new Line();
        l.productId = (int) num(in, "ProductID", "ProductId");
        l.variantId = (int) num(in, "VariantProductID", "VariantProductId");
        l.qty = (int) num(in, "Quantity");
        l.groupId = (int) num(in, "GroupID", "GroupId");
        String por = str(in, "Portion");
        if (por != null && !por.isEmpty()) l.portion = por;
        for (JsonElement ch : list(in, "ChildItem", "ChildItems")) l.children.add(line(ch));
        return l;
    }

    /** D17: each item is checked against the menu, the location and the stock; failures go to FailedItems. */
    static JsonObject add(Req r, Session s, Cart c, String lang) {
        JsonElement cartIn = get(r.input(), "Cart", "cart");
        String mode = str(cartIn, "DelveryMode", "DeliveryMode");
        if ("H".equalsIgnoreCase(mode) || "S".equalsIgnoreCase(mode)) c.mode = mode.toUpperCase(Locale.ROOT);
        JsonArray failed = new JsonArray();
        int added = 0;
        for (JsonElement item : list(cartIn, "Item", "Items")) {
            Line l = line(item);
            if (l.qty <= 0) continue;
            int loc = (int) num(item, "LocationID", "LocationId");
            JsonObject p = Menu.product(l.productId);
            if (p != null) place(p, l);
            String error = p == null ? "Product is not available" : Menu.store(loc) == null ? "Product is not available at this location"
                    : !variantOk(p, l.variantId) ? "Please select a variant of " + str(p, "title") : dealError(p, l);
            String key = str(item, "CartReferenceKey");
            Line same = null;
            for (Line x : c.lines) if ((key != null && key.equals(x.key)) || x.signature().equals(l.signature())) same = x;
            int qty = same == null ? l.qty : key != null && key.equals(same.key) ? l.qty : same.qty + l.qty;
            if (error == null && qty > Menu.stock(p)) error = "Only " + Menu.stock(p) + " left of " + str(p, "title");
            if (error != null) {
                failed.add(obj("ProductId", l.productId, "VariantProductId", l.variantId, "ErrorType", "Validation", "ErrorMessage", error));
                continue;
            }
            c.locationId = loc;
            if (same != null) same.qty = qty;
            else {
                // A new line keeps the reference key it was sent with (a line re-added after
                // RemoveAll), so sending the same items again sets their quantities.
                if (key != null && !key.replaceAll("[0-]", "").isEmpty()) l.key = key;
                c.lines.add(l);
            }
            added++;
        }
        JsonObject head = added == 0 && failed.size() > 0 ? dev("1000", str(failed.get(0), "ErrorMessage")) : dev("1004", "Successful");
        JsonObject o = model(c, s, lang, head);
        if (failed.size() > 0) o.add("FailedItems", failed);
        return o;
    }

    private static boolean variantOk(JsonObject p, int variantId) {
        List<JsonElement> vs = list(p, "productVariants");
        if (vs.isEmpty()) return true;
        for (JsonElement v : vs) if (v.getAsJsonObject().get("variantproductid").getAsInt() == variantId) return true;
        return false;
    }

    /**
     * Children sent without a group id go where the menu places them: the first group of the bundle
     * that holds the product and has room (a deal's pizzas fill its slots in turn), a deal's pizza's
     * own items in that pizza's groups.
     */
    private static void place(JsonObject p, Line l) {
        for (Line ch : l.children) {
            if (ch.groupId == 0) {
                int first = 0, free = 0;
                for (JsonElement g : list(p, "bundleProductGroups")) {
                    int id = g.getAsJsonObject().get("bundleGroupId").getAsInt(), n = 0;
                    if (!Menu.inGroup(p, ch.productId, id)) continue;
                    for (Line x : l.children) if (x.groupId == id) n++;
                    if (first == 0) first = id;
                    if (free == 0 && n < num(g, "maximumQuantity")) free = id;
                }
                ch.groupId = free != 0 ? free : first;
            }
            JsonObject own = Menu.product(ch.productId);
            if (Menu.isDeal(p) && own != null) place(own, ch);
        }
    }

    /** A deal needs its required groups filled with items of those groups (children sent without one are placed first). */
    private static String dealError(JsonObject p, Line l) {
        if (!Menu.isDeal(p)) return null;
        for (JsonElement g : list(p, "bundleProductGroups")) {
            int id = g.getAsJsonObject().get("bundleGroupId").getAsInt(), n = 0;
            for (Line ch : l.children) if (ch.groupId == id && Menu.inGroup(p, ch.productId, id)) n++;
            if (n < num(g, "minimumQuantity")) return "Please choose: " + str(g, "title");
        }
        return null;
    }

    static JsonObject change(String op, String key, Integer qty, Session s, Cart c, String lang) {
        Line line = null;
        for (Line l : c.lines) if (l.key.equals(key)) line = l;
        if (line == null) return model(c, s, lang, dev("1000", "Item not found in cart"));
        if ("Remove".equals(op) || qty == null || qty <= 0) {
            c.lines.remove(line);
            return model(c, s, lang, dev("1004", "Item removed successfully"));
        }
        JsonObject p = Menu.product(line.productId);
        if (qty > Menu.stock(p)) return model(c, s, lang, dev("1000", "Only " + Menu.stock(p) + " left of " + str(p, "title")));
        line.qty = qty;
        return model(c, s, lang, dev("1004", "Cart updated successfully"));
    }

    // ---- prices and totals ----

    static double round(double v) { return Math.round(v * 100) / 100.0; }

    /** Price of one unit of a line: a deal costs its own price; a bundle the sum of its priced child items; else its variant. */
    static double unit(Line l, JsonObject p, String key) {
        if (p == null) return 0;
        if (Menu.isDeal(p) || l.children.isEmpty()) {
            Menu.Variant v = Menu.isDeal(p) ? null : Menu.variant(p, l.variantId);
            return v == null ? num(p, key) : num(v.json, key);
        }
        double sum = 0;
        for (Line ch : l.children) sum += childUnit(ch, p, key) * Math.max(1, ch.qty);
        return sum > 0 ? sum : num(p, key);
    }

    /** A child's price: 0 inside a deal and for an item sent as a default (portion "WD" or "w"), else its variant's price. */
    static double childUnit(Line ch, JsonObject parent, String key) {
        if (Menu.isDeal(parent) || "WD".equals(ch.portion) || "w".equals(ch.portion)) return 0;
        Menu.Variant v = Menu.variant(parent, ch.variantId);
        return v == null ? 0 : num(v.json, key);
    }

    static double productCost(Cart c) {
        double sum = 0;
        for (Line l : c.lines) sum += unit(l, Menu.product(l.productId), "webPrice") * l.qty;
        return round(sum);
    }

    static JsonObject voucher(String code) {
        for (JsonElement v : arr("vouchers")) if (str(v, "code").equalsIgnoreCase(code)) return v.getAsJsonObject();
        return null;
    }

    /** Why the voucher does not apply to this cart: {code, message}, or null when it applies. */
    static Object[] voucherError(JsonObject v, Session s, Cart c) {
        if (v == null) return new Object[]{3001, "Invalid voucher code"};
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        if (str(v, "validTo") != null && str(v, "validTo").compareTo(today) < 0) return new Object[]{3003, "This voucher has expired"};
        String group = str(v, "customerGroup");
        if (group != null) {
            JsonObject cust = customers.get(s.userId);
            boolean member = false;
            for (JsonElement g : cust == null ? new ArrayList<JsonElement>() : list(cust, "groups")) member |= group.equals(g.getAsString());
            if (!member) return new Object[]{3004, "This voucher is not available for your account"};
        }
        if (c.lines.isEmpty() || productCost(c) < num(v, "minOrder")) return new Object[]{3005, "Minimum order value for this voucher is " + str(v, "minOrder")};
        return null;
    }

    static JsonObject applyVoucher(String code, Session s, Cart c, String lang) {
        JsonObject v = voucher(code);
        Object[] err = voucherError(v, s, c);
        if (err == null) {
            c.voucher = str(v, "code");
            return model(c, s, lang, dev("1004", "Voucher applied successfully"));
        }
        JsonObject o = model(c, s, lang, dev("1000", (String) err[1]));
        JsonArray a = new JsonArray();
        a.add(obj("ResponseCode", err[0], "ResponseMessage", err[1], "VocherCode", code, "RuleId", 0));
        o.add("voucherValidatorResponses", obj("VoucherValidatorResponses", a));
        return o;
    }

    static double voucherDiscount(Session s, Cart c) {
        JsonObject v = c.voucher == null ? null : voucher(c.voucher);
        if (v == null || voucherError(v, s, c) != null) return 0;
        double cost = productCost(c);
        double d = v.has("percent") ? cost * num(v, "percent") / 100 : num(v, "amount");
        if (v.has("maxDiscount")) d = Math.min(d, num(v, "maxDiscount"));
        return round(Math.min(d, cost));
    }

    static double shipping(Cart c) {
        return "H".equals(c.mode) && !c.lines.isEmpty() ? settings().get("deliveryFee").getAsDouble() : 0;
    }

    static double total(Session s, Cart c) { return round(productCost(c) - voucherDiscount(s, c) + shipping(c)); }

    /** CartModel: the head {Message, messageCode} with the cart's lines and totals. */
    static JsonObject model(Cart c, Session s, String lang, JsonObject head) {
        JsonArray items = new JsonArray();
        int count = 0;
        for (Line l : c.lines) {
            items.add(lineJson(l, Menu.product(l.productId), null, lang, false));
            count += l.qty;
        }
        double cost = productCost(c), rate = settings().get("taxRatePercent").getAsDouble();
        JsonObject carts = obj("CartItems", items, "CartCount", String.valueOf(count), "MerchantId", merchantId(),
                "ProductCost", cost, "TaxAmount", round(cost * rate / (100 + rate)), "ShippingCost", shipping(c),
                "VoucherCode", c.voucher, "VoucherDiscount", voucherDiscount(s, c), "PromotionDiscount", 0,
                "OrderTotal", total(s, c), "UserSelectedCurrency", settings().get("currency").getAsString());
        for (Map.Entry<String, JsonElement> e : c.address.entrySet()) {
            String k = e.getKey();
            if (k.startsWith("Ship") || k.startsWith("Bill")) carts.add(k.substring(0, 4) + "_" + k.substring(4), e.getValue());
        }
        head.add("Carts", carts);
        return head;
    }

    /** A line (parentLine == null) or a child item (p = the product whose groups hold it; free inside a deal). */
    static JsonObject lineJson(Line l, JsonObject p, Line parentLine, String lang, boolean free) {
        JsonObject o = obj("ProductId", l.productId, "VariantProductId", l.variantId, "CartReferenceKey", l.key, "Quantity", l.qty,
                "Por", l.portion, "GroupId", l.groupId, "status", "A", "IsFreeProduct", false);
        JsonObject owner;
        if (parentLine == null) {
            owner = p;
            JsonObject lp = p == null ? new JsonObject() : (JsonObject) localize(p, lang);
            put(o, "description", str(lp, "title"));
            put(o, "CategoryId", p == null ? "" : Menu.categoryCode(p));
            put(o, "CategoryName", lp.has("categories") ? str(list(lp, "categories").get(0), "categoryName") : null);
            put(o, "Inventory", p == null ? 0 : Menu.stock(p));
            put(o, "bulkQuantity", p == null ? 1 : (int) num(p, "bulkQuantity"));
            put(o, "WebPrice", round(unit(l, p, "webPrice")));
            put(o, "MRP", round(unit(l, p, "mrp")));
            put(o, "IsPrimaryProduct", false);
            put(o, "ProductImage", p == null ? null : str(settings(), "imageHost") + str(get(p, "imagePaths"), "resizeImagePath")
                    + str(list(get(p, "images"), "largeimage").get(0), "fileName"));
        } else {
            JsonObject group = Menu.group(p, l.groupId);
            JsonObject top = Menu.product(l.productId);
            owner = Menu.isDeal(p) && top != null ? top : p;
            put(o, "description", Menu.childTitle(p, l.productId, l.groupId, l.variantId, lang));
            put(o, "BundleCartReferenceKey", parentLine.key);
            put(o, "WebPrice", free ? 0 : round(childUnit(l, p, "webPrice")));
            put(o, "MRP", free ? 0 : round(childUnit(l, p, "mrp")));
            // A pizza's base is its primary item; a deal's pizzas are whole products, in whichever group.
            put(o, "IsPrimaryProduct", !Menu.isDeal(p) && group != null && group.has("isPrimaryGroup") && group.get("isPrimaryGroup").getAsBoolean());
            put(o, "CategoryId", Menu.categoryCode(p));
        }
        JsonArray info = Menu.variantsInfo(Menu.anyVariant(owner, l.variantId), lang);
        if (info.size() > 0) {
            o.add("VariantsInfo", info);
            put(o, "vPropertyName", str(info.get(0), "PropertyName"));
            put(o, "variantValue", str(info.get(0), "Value"));
        }
        if (!l.children.isEmpty()) {
            JsonArray a = new JsonArray();
            for (Line ch : l.children) a.add(lineJson(ch, owner, l, lang, free || (p != null && Menu.isDeal(p))));
            o.add("BundleCartItems", a);
        }
        return o;
    }

    // ---- checkout ----

    static JsonObject updateAddress(Req r, Session s, Cart c, String lang) {
        if (c.lines.isEmpty()) return model(c, s, lang, dev("1000", "Your cart is empty"));
        JsonElement in = get(r.input(), "Cart", "cart");
        if (in != null) for (Map.Entry<String, JsonElement> e : in.getAsJsonObject().entrySet()) {
            String k = Character.toUpperCase(e.getKey().charAt(0)) + e.getKey().substring(1);
            if (e.getValue().isJsonPrimitive()) c.address.add(k, e.getValue());
        }
        return model(c, s, lang, dev("1004", "Successful"));
    }

    /** D25: delivery slot, location, gift message, order attributes and billing/shipping addresses. */
    static JsonObject updateProperties(Req r, Session s, Cart c, String lang) {
        JsonObject in = r.input();
        if (c.lines.isEmpty()) return model(c, s, lang, dev("1000", "Your cart is empty"));
        int loc = (int) num(in, "LocationID", "LocationId");
        if (loc != 0 && Menu.store(loc) == null) return model(c, s, lang, dev("1000", "Please select a valid store"));
        String slot = str(in, "DeliverySlotID", "DeliverySlotId");
        if (slot != null && !slot.isEmpty() && (FrontApi.parseInt(slot) == null || FrontApi.slot(FrontApi.parseInt(slot)) == null)) {
            return model(c, s, lang, dev("1000", "Please select a valid delivery slot"));
        }
        if (loc != 0) c.locationId = loc;
        for (Map.Entry<String, JsonElement> e : in.entrySet()) c.props.add(e.getKey(), e.getValue());
        return model(c, s, lang, dev("1004", "Successful"));
    }

    /** Cross-sell (TargetBlocks {ProductIds}): the products of settings.crossSell that are not in the cart yet. */
    static JsonObject targetBlocks(Cart c) {
        JsonArray ids = new JsonArray();
        for (JsonElement id : list(settings(), "crossSell")) {
            boolean inCart = false;
            for (Line l : c.lines) inCart |= l.productId == id.getAsInt();
            if (!inCart && Menu.product(id.getAsInt()) != null) ids.add(id.getAsInt());
        }
        JsonObject o = ok();
        o.add("ProductIds", ids);
        return o;
    }

    /** The payment options that serve the cart's mode (cash on delivery for H, pay at store for S, online for both). */
    static List<JsonObject> options(Cart c) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement o : list(settings(), "paymentOptions")) {
            boolean serves = false;
            for (JsonElement m : list(o, "modes")) serves |= m.getAsString().equals(c.mode);
            if (serves) {
                JsonObject x = o.getAsJsonObject().deepCopy();
                x.remove("modes");
                x.addProperty("MerchantId", merchantId());
                l.add(x);
            }
        }
        return l;
    }

    static JsonObject paymentOptions(Session s, Cart c) {
        if (c.lines.isEmpty()) return dev("1000", "Your cart is empty");
        JsonObject o = ok();
        List<JsonObject> opts = options(c);
        for (JsonObject x : opts) x.addProperty("PaidAmount", total(s, c));
        o.add("PaymentOptionsChannel", array(opts));
        return o;
    }

    /** The cart once its order is placed offline or paid. */
    static void empty(Cart c) {
        c.lines.clear();
        c.voucher = null;
        c.props = new JsonObject();
    }

    static JsonObject placeOrder(Req r, Session s, Cart c) {
        JsonObject in = r.input();
        String gateway = str(in, "GatewayId"), type = str(in, "PaymentType");
        JsonObject option = null;
        for (JsonObject o : options(c)) {
            if ((gateway != null && gateway.equals(str(o, "GatewayId"))) || (gateway == null && type != null && type.equalsIgnoreCase(str(o, "PaymentType")))) option = o;
        }
        String error = c.lines.isEmpty() ? "Your cart is empty" : option == null ? "Please select a valid payment option"
                : "H".equals(c.mode) && CustomerApi.isBlank(str(c.address, "ShipAddress1")) ? "Please select a delivery address"
                : "true".equalsIgnoreCase(config("DeliverySlot")) && CustomerApi.isBlank(str(c.props, "DeliverySlotID")) ? "Please select a delivery slot" : null;
        if (error != null) {
            JsonObject o = dev("1000", error);
            JsonArray v = new JsonArray();
            v.add(obj("ValidationMessage", error, "Validator", "Checkout", "CheckoutValidationType", 1));
            o.add("OrderCreationResponse", obj("ValidationResponse", v));
            return o;
        }
        OrderApi.Order order = OrderApi.create(s, c, option);
        // An online order keeps the cart until it is paid (a failed payment goes back to it).
        if (!option.get("isOnline").getAsBoolean()) empty(c);
        JsonObject o = dev("1004", "Order placed successfully");
        o.add("OrderCreationResponse", obj("ID", String.valueOf(order.transactionId), "OrderID", order.id, "ValidationResponse", new JsonArray()));
        return o;
    }
}
