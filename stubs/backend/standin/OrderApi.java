// Stand-in for the shop's back end: the order calls (details, history, reorder, cancel, shipments,
// process transaction), the orders made by placing a cart, and the billing side: the payment page
// ({mpay}pay?orderId=..) and the pay-initiate call. Payment answers "unpaid" unless a test marks the
// order paid with StandInServer.markPaid.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static standin.StandInServer.*;

final class OrderApi {
    private OrderApi() {}

    static final class Order {
        String id, userId;
        JsonObject json;
        boolean paid;
        int transactionId;
        final List<CartApi.Line> lines = new ArrayList<>();
    }

    static Object handle(Req r) {
        String a = r.seg(1);
        if ("Details".equalsIgnoreCase(a)) return details(r.seg(3));
        if ("History".equalsIgnoreCase(a)) return history(r.seg(3), FrontApi.parseInt(String.valueOf(r.seg(4))), FrontApi.parseInt(String.valueOf(r.seg(5))));
        if ("ReOrder".equalsIgnoreCase(a)) return reorder(r);
        if ("Cancel".equalsIgnoreCase(a)) return cancel(r);
        if ("ProcessTransaction".equalsIgnoreCase(a)) return processTransaction(r);
        if (r.is(3, "Shipments")) return shipments(r.seg(2));
        return null;
    }

    // ---- orders ----

    /** Turns the cart into an order: offline payments are accepted at once, online ones wait for payment ("P"). */
    static Order create(Session s, CartApi.Cart c, JsonObject option) {
        Order o = new Order();
        o.id = String.valueOf(50000 + next());
        o.userId = s.userId;
        o.transactionId = 800000 + (int) next();
        o.lines.addAll(c.lines);
        JsonObject store = Menu.store(c.locationId);
        boolean delivery = "H".equals(c.mode);
        double cost = CartApi.productCost(c), rate = settings().get("taxRatePercent").getAsDouble();
        double shipping = CartApi.shipping(c), total = CartApi.total(s, c);
        JsonObject j = obj("OrderId", o.id, "OrderDate", devDate(System.currentTimeMillis()), "MerchantId", merchantId(),
                "UserId", s.userId, "cpuserid", s.userId, "Status", "P", "SubStatus", "",
                "DeliveryOption", delivery ? "ship" : "pickup", "DemandedDeliveryDate", str(c.props, "DemandedDeliveryDate"),
                "VoucherCode", c.voucher, "TotalAmount", CartApi.round(cost + shipping), "AmountPayable", total,
                "VoucherDiscount", CartApi.voucherDiscount(s, c), "PromotionDiscount", 0, "ShippingVoucherDiscount", 0,
                "TAXTotal", CartApi.round(cost * rate / (100 + rate)), "ActualShippingCost", (int) Math.round(shipping),
                "IsGift", "true".equalsIgnoreCase(str(c.props, "Isgift")), "LocationId", c.locationId);
        String[][] fields = {{"BillFirstname", "BillFirstName"}, {"BillLastname", "BillLastName"}, {"BillAddress1", "BillAddress"},
                {"BillAddress2", "BillAddress1"}, {"BillCity", "BillCity"}, {"BillingState", "BillState"}, {"BillCountry", "BillCountry"},
                {"BillZIP", "BillZip"}, {"BillPhone", "BillTelephone"}, {"BillMobile", "BillMobile"}, {"BillEmail", "BillEmail"},
                {"ShipFirstname", "ShipFirstName"}, {"ShipLastname", "ShipLastName"}, {"ShipAddress1", "ShipAddress1"},
                {"ShipAddress2", "ShipAddress2"}, {"ShipCity", "ShipCity"}, {"ShipState", "ShipState"}, {"ShipCountry", "ShipCountry"},
                {"ShipZip", "ShipZip"}, {"ShipPhone", "ShipTelephone"}, {"ShipMobile", "ShipMobile"}, {"ShipEmail", "ShipEmail"}};
        for (String[] f : fields) put(j, f[0], str(c.address, f[1]));
        if (!delivery && store != null) {
            put(j, "ShipAddress1", str(store, "name"));
            put(j, "ShipAddress2", str(store, "address"));
            put(j, "ShipCity", str(store, "cityName"));
            put(j, "ShipState", str(store, "stateName"));
            put(j, "ShipCountry", str(store, "countryName"));
        } else {
            for (JsonElement city : list(data("geography"), "cities")) {
                if (str(city, "id").equals(str(j, "ShipCity"))) put(j, "ShipCity", str(city, "name"));
            }
        }
        String slotId = str(c.props, "DeliverySlotID", "DeliverySlotId");
        JsonObject slot = slotId == null || FrontApi.parseInt(slotId) == null ? null : FrontApi.slot(FrontApi.parseInt(slotId));
        if (slot != null) j.add("deliveryslots", obj("StartTime", str(slot, "start"), "EndTime", str(slot, "end")));
        JsonArray pay = new JsonArray();
        pay.add(obj("PaymentDetailsId", o.transactionId, "OrderId", Integer.parseInt(o.id), "PaymentType", str(option, "PaymentType"),
                "PaymentOption", str(option, "Paymentoption"), "Amount", total, "CurrencyCode", settings().get("currency").getAsString(),
                "Channel", "Android", "PaymentStatus", "Pending"));
        j.add("PaymentDetails", pay);
        JsonArray lines = new JsonArray();
        for (CartApi.Line l : c.lines) addLines(lines, o, l, null, null, false);
        j.add("OrderLineId", lines);
        o.json = j;
        orders.put(o.id, o);
        if (!option.get("isOnline").getAsBoolean()) accept(o);
        return o;
    }

    /** Order lines: a plain line has BundleProductId "0"; a bundle's items follow it with the bundle's product id. */
    private static void addLines(JsonArray out, Order o, CartApi.Line l, JsonObject holder, CartApi.Line top, boolean free) {
        JsonObject p = Menu.product(l.productId);
        JsonObject owner = holder == null || (Menu.isDeal(holder) && p != null) ? p : holder;
        String title = holder == null ? str(p, "title") : Menu.childTitle(holder, l.productId, l.groupId, l.variantId, "en");
        double price = holder == null ? CartApi.unit(l, p, "webPrice") : free ? 0 : CartApi.childUnit(l, holder, "webPrice");
        StringBuilder desc = new StringBuilder();
        for (JsonElement i : Menu.variantsInfo(Menu.anyVariant(owner, l.variantId), "en")) desc.append(desc.length() > 0 ? ", " : "").append(str(i, "Value"));
        boolean bundle = top != null || !l.children.isEmpty();
        out.add(obj("OrderLineId", (int) next(), "OrderId", Integer.parseInt(o.id), "ProductId", l.productId, "VariantProductId", l.variantId,
                "Quantity", l.qty, "ProductTitle", title, "Description", desc.toString(), "ProductPrice", CartApi.round(price),
                "MRP", String.valueOf(CartApi.round(price)), "SKU", p == null ? null : str(p, "sku"), "IsParentProduct", top == null && bundle,
                "BundleProductId", bundle ? String.valueOf((top == null ? l : top).productId) : "0", "Portion", l.portion,
                "ItemStatus", "A"));
        for (CartApi.Line ch : l.children) addLines(out, o, ch, owner, top == null ? l : top, free || (owner != null && Menu.isDeal(owner)));
    }

    static void accept(Order o) {
        o.json.addProperty("Status", "A");
        o.json.addProperty("SubStatus", "CF");
        o.json.addProperty("ReferenceNo", "R" + o.id);
    }

    static String status(Order o) { return o.json.get("Status").getAsString(); }

    /** O01: the order; an unknown id answers "1016", which the details and tracking screens read as "no such order". */
    static JsonObject details(String id) {
        Order o = orders.get(id);
        if (o == null) return dev("1016", "Order not found");
        JsonObject r = ok();
        JsonArray a = new JsonArray();
        a.add(o.json);
        r.add("Orders", a);
        return r;
    }

    /** The customer's orders, newest first, records from..to (both included). */
    static JsonObject history(String userId, Integer from, Integer to) {
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values()) if (o.userId.equals(userId)) mine.add(0, o);
        int f = from == null ? 0 : Math.max(0, from), t = to == null ? mine.size() - 1 : Math.min(mine.size() - 1, to);
        JsonArray a = new JsonArray();
        for (int i = f; i <= t; i++) a.add(mine.get(i).json);
        JsonObject r = ok();
        r.add("Orders", a);
        return r;
    }

    private static Order own(Session s, String id) {
        Order o = id == null ? null : orders.get(id);
        return o != null && o.userId.equals(s.userId) ? o : null;
    }

    static JsonObject reorder(Req r) {
        Session s = session(r);
        if (s == null) return expired();
        Order o = own(s, str(r.input(), "OrderId"));
        CartApi.Cart c = CartApi.cart(s);
        if (o == null) return CartApi.model(c, s, r.lang(), dev("1000", "Order not found"));
        for (CartApi.Line l : o.lines) c.lines.add(copy(l));
        if (c.locationId == 0) c.locationId = (int) num(o.json, "LocationId");
        return CartApi.model(c, s, r.lang(), dev("1004", "Successful"));
    }

    private static CartApi.Line copy(CartApi.Line l) {
        CartApi.Line n = new CartApi.Line();
        n.productId = l.productId;
        n.variantId = l.variantId;
        n.qty = l.qty;
        n.groupId = l.groupId;
        n.portion = l.portion;
        for (CartApi.Line ch : l.children) n.children.add(copy(ch));
        return n;
    }

    /** Only an open order (accepted or awaiting payment, not yet being prepared) can be cancelled; success is "1002". */
    static JsonObject cancel(Req r) {
        Session s = session(r);
        if (s == null) return expired();
        Order o = own(s, str(r.input(), "OrderId"));
        if (o == null) return dev("1000", "Order not found");
        String sub = str(o.json, "SubStatus");
        boolean open = ("A".equals(status(o)) || "P".equals(status(o))) && !"PR".equals(sub) && !"RD".equals(sub) && !"DV".equals(sub);
        if (!open) return dev("1000", "This order can no longer be cancelled");
        // The cancel date comes as MM/dd/yyyy hh:mm:ss a; anything else is refused.
        SimpleDateFormat when = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
        when.setLenient(false);
        try {
            when.parse(String.valueOf(str(r.input(), "Date")));
        } catch (ParseException e) {
            return dev("1000", "Invalid cancel date");
        }
        o.json.addProperty("Status", "C");
        o.json.addProperty("SubStatus", "C");
        return dev("1002", "Order cancelled successfully");
    }

    static JsonObject shipments(String id) {
        Order o = orders.get(id);
        if (o == null) return dev("1000", "Order not found");
        JsonArray a = new JsonArray();
        if ("A".equals(status(o)) || "D".equals(status(o))) {
            JsonArray items = new JsonArray();
            for (JsonElement l : list(o.json, "OrderLineId")) {
                if ("0".equals(str(l, "BundleProductId")) || "true".equals(str(l, "IsParentProduct"))) {
                    items.add(obj("Quantity", (int) num(l, "Quantity"), "OrderLineId", (int) num(l, "OrderLineId")));
                }
            }
            a.add(obj("OrderId", o.id, "ShipmentId", "SH" + o.id, "ShippingDate", str(o.json, "OrderDate"), "InvoiceNumber", "INV" + o.id, "ShipmentItems", items));
        }
        JsonObject r = ok();
        r.add("Shipments", a);
        return r;
    }

    /** O06: a paid order is accepted; an unpaid one fails ("F"). */
    static JsonObject processTransaction(Req r) {
        if (session(r) == null) return expired();
        Order o = orders.get(str(get(r.input(), "Transaction"), "OrderID", "OrderId"));
        if (o == null) return dev("1000", "Order not found");
        if (o.paid) {
            if (!"C".equals(status(o))) accept(o);
            list(o.json, "PaymentDetails").get(0).getAsJsonObject().addProperty("PaymentStatus", "Paid");
        } else if ("P".equals(status(o))) {
            o.json.addProperty("Status", "F");
        }
        JsonObject res = o.paid ? ok() : dev("1000", "Payment not received");
        JsonArray msg = new JsonArray();
        msg.add(obj("Key", "Status", "Value", o.paid ? "Paid" : "Unpaid"));
        res.add("Transaction", obj("TransactionID", o.transactionId, "PaymentMessage", msg));
        if (!o.paid) res.addProperty("ErrorCode", 1);
        return res;
    }

    // ---- billing: payment page and pay-initiate ----

    static Object mpay(Req r) {
        if (r.path.equals("pay")) return payPage(orders.get(r.query.get("orderId")));
        if (r.path.equals("pay/return")) return returnPage(orders.get(r.query.get("orderId")), "cancel".equals(r.query.get("status")));
        if (r.path.equalsIgnoreCase("NoonPay/Initiate")) return initiate(r);
        return null;
    }

    private static Object payPage(Order o) {
        if (o == null) throw new HttpError(404, "Order not found");
        String id = o.id;
        return new Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment</title></head><body>"
                + "<h1>Order " + id + "</h1><p>Amount due: " + settings().get("currency").getAsString() + " " + str(o.json, "AmountPayable") + "</p>"
                + "<p>Payment status: " + (o.paid ? "paid" : "unpaid") + "</p>"
                + "<p><a id=\"pay\" href=\"/mpay/pay/return?orderId=" + id + "&merchantReference=" + o.transactionId + "\">Pay</a></p>"
                + "<p><a id=\"cancel\" href=\"/mpay/pay/return?orderId=" + id + "&status=cancel\">Cancel</a></p></body></html>");
    }

    private static Object returnPage(Order o, boolean cancelled) {
        if (o == null) throw new HttpError(404, "Order not found");
        String text = cancelled ? "Payment cancelled" : o.paid ? "Payment received" : "Payment not received";
        return new Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + text + "</title></head><body><h1>"
                + text + "</h1><p>Order " + o.id + "</p></body></html>");
    }

    /** NoonPay/Initiate: the order to pay (by its reference) and the page where it is paid. */
    private static Object initiate(Req r) {
        JsonObject in = r.input();
        Order o = orders.get(str(get(in, "order"), "reference"));
        if (o == null) return obj("resultCode", 19001, "message", "Order not found");
        String base = "http://" + r.header("Host") + "/mpay/";
        return obj("resultCode", 0, "message", "Processed successfully", "result", obj(
                "order", obj("id", String.valueOf(o.transactionId), "reference", o.id, "amount", num(o.json, "AmountPayable"),
                        "currency", settings().get("currency").getAsString(), "status", o.paid ? "CAPTURED" : "INITIATED"),
                "checkoutData", obj("postUrl", base + "pay?orderId=" + o.id)));
    }
}
