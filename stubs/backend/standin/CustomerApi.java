// Stand-in for the shop's back end: the customer calls of the dev API (access tokens, search, sign-in by
// OTP, password and third-party provider, registration, profile, password change and reset, token
// check, shipping addresses, customer groups) and the OTP send/check (carts/SendOTP, carts/ValidateOTP).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.StandInServer.*;

final class CustomerApi {
    private CustomerApi() {}

    private static final SecureRandom RANDOM = new SecureRandom();
    /** Kept in the stored customer, never answered. */
    private static final String[] PRIVATE = {"Password", "groups", "providers"};

    static Object handle(Req r) {
        boolean post = "POST".equals(r.method);
        if (r.is(0, "CustomerGroups")) return r.is(1, "Group") ? groups(r.seg(3)) : null;
        String a = r.seg(1), b = r.seg(2);
        if ("GetAccessToken".equalsIgnoreCase(a) && post) return login(newSession(String.valueOf(900000 + next())), "Successful");
        if ("AddShippingAddress".equalsIgnoreCase(a) && post) return addAddress(r);
        if ("GetShippingAddress".equalsIgnoreCase(a)) return addresses(r.seg(3), r.lang());
        if ("DeleteShippingAddress".equalsIgnoreCase(a)) return deleteAddress(r.seg(3), r.seg(4));
        if (b == null) return null;
        if (post) {
            switch (b) {
                case "Search": return search(r);
                case "LoginWithOTP": return loginWithOtp(r);
                case "Login": return loginWithPassword(r);
                case "LoginWithThirdPartyProvider": return thirdParty(r);
                case "Create": return create(r);
                case "Update": return update(r);
                case "ResetPassword": return resetPassword(r);
                default: return r.is(3, "ChangePassword") ? changePassword(r, b) : null;
            }
        }
        if (r.is(3, "ValidateToken")) {
            boolean valid = sessions.containsKey(b);
            JsonObject o = valid ? dev("1004", "Valid session") : expired();
            o.addProperty("SessionValid", String.valueOf(valid));
            return o;
        }
        return r.seg.length == 3 ? customerDetails(b) : null;
    }

    // ---- customers ----

    static JsonObject publicCustomer(JsonObject c) {
        JsonObject o = c.deepCopy();
        for (String k : PRIVATE) o.remove(k);
        return o;
    }

    /** The customer whose user name, mobile number or e-mail is this name. */
    static JsonObject find(String name) {
        if (name == null || name.trim().isEmpty()) return null;
        String n = name.trim();
        for (JsonObject c : customers.values()) {
            if (n.equalsIgnoreCase(str(c, "UserName")) || n.equals(str(c, "MobileNo")) || n.equalsIgnoreCase(str(c, "AlternateEmail"))) return c;
        }
        return null;
    }

    /** LoginResponse for a new session. */
    static JsonObject login(Session s, String message) {
        JsonObject o = dev("1004", message);
        o.add("Token", obj("UserId", s.userId, "MerchantId", merchantId(), "issued_at", String.valueOf(System.currentTimeMillis() / 1000), "AccessToken", s.token));
        return o;
    }

    static JsonObject search(Req r) {
        JsonObject c = find(str(get(r.input(), "CustomerSearch"), "UserName"));
        if (c == null) return dev("1000", "No Record Found");
        JsonObject o = ok();
        JsonArray a = new JsonArray();
        a.add(publicCustomer(c));
        o.add("Customers", a);
        return o;
    }

    static JsonObject loginWithOtp(Req r) {
        String[] sent = otpTokens.get(r.header("OTPToken"));
        String user = r.form.get("UserName"), otp = r.form.get("OTP");
        if (sent == null || otp == null || !otp.equals(sent[1])) return dev("1000", "Invalid OTP");
        if (user == null || !(user.equals(sent[0]) || user.equalsIgnoreCase(sent[2]))) return dev("1000", "OTP was not sent to this user");
        JsonObject c = find(user);
        if (c == null) return dev("1000", "No Record Found");
        otpTokens.remove(r.header("OTPToken"));
        return login(newSession(str(c, "UserId")), "Login successful");
    }

    static JsonObject loginWithPassword(Req r) {
        JsonObject c = find(r.form.get("username"));
        String pw = r.form.get("password");
        if (c == null || pw == null || !pw.equals(str(c, "Password"))) return dev("1000", "Invalid username or password");
        return login(newSession(str(c, "UserId")), "Login successful");
    }

    /** Finds the customer by provider and profile id, else by e-mail (linking the provider), else registers one. */
    static JsonObject thirdParty(Req r) {
        JsonElement in = get(r.input(), "loginWithThirdParty", "LoginWithThirdParty");
        String provider = str(in, "Provider"), profile = str(in, "ProfileId"), email = str(in, "Email");
        if (provider == null || (isBlank(profile) && isBlank(email))) return dev("1000", "Invalid profile");
        JsonObject c = null;
        for (JsonObject x : customers.values()) {
            for (JsonElement p : list(x, "providers")) {
                if (provider.equalsIgnoreCase(str(p, "provider")) && profile != null && profile.equals(str(p, "profileId"))) c = x;
            }
        }
        if (c == null && !isBlank(email)) c = find(email);
        if (c == null) {
            c = newCustomer(obj("UserName", isBlank(email) ? provider + ":" + profile : email, "AlternateEmail", email,
                    "FirstName", str(in, "FirstName"), "LastName", str(in, "LastName"), "Country", "SA"));
        }
        if (!isBlank(profile) && list(c, "providers").stream().noneMatch(p -> profile.equals(str(p, "profileId")))) {
            JsonArray ps = c.has("providers") ? c.getAsJsonArray("providers") : new JsonArray();
            ps.add(obj("provider", provider, "profileId", profile));
            c.add("providers", ps);
        }
        return login(newSession(str(c, "UserId")), "Login successful");
    }

    static JsonObject newCustomer(JsonObject fields) {
        String id = String.valueOf(100100 + next());
        JsonObject c = obj("UserId", id, "UserInfoId", id, "merchantId", merchantId());
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) if (!c.has(e.getKey())) c.add(e.getKey(), e.getValue());
        customers.put(id, c);
        addresses.put(id, new ArrayList<>());
        return c;
    }

    static JsonObject create(Req r) {
        JsonElement in = get(r.input(), "Customer", "customer");
        String user = str(in, "UserName"), mobile = str(in, "MobileNo");
        if (isBlank(user)) return dev("1000", "User name is required");
        if (find(user) != null || (!isBlank(mobile) && find(mobile) != null)) return dev("1000", "User Exist");
        JsonObject fields = new JsonObject();
        for (Map.Entry<String, JsonElement> e : in.getAsJsonObject().entrySet()) {
            String k = e.getKey().substring(0, 1).toUpperCase() + e.getKey().substring(1);
            if (e.getValue().isJsonPrimitive()) fields.add(k.equals("MerchantId") ? "merchantId" : k, e.getValue());
        }
        JsonObject o = ok();
        o.add("Customer", publicCustomer(newCustomer(fields)));
        return o;
    }

    static JsonObject customerDetails(String userId) {
        JsonObject c = customers.get(userId);
        if (c == null) return dev("1000", "Customer not found");
        JsonObject o = ok();
        o.add("Customer", publicCustomer(c));
        return o;
    }

    static JsonObject update(Req r) {
        Session s = session(r);
        if (s == null) return expired();
        JsonElement in = get(r.input(), "customer", "Customer");
        String id = str(in, "UserId");
        JsonObject c = customers.get(id == null || id.equals("null") ? s.userId : id);
        if (c == null || !str(c, "UserId").equals(s.userId)) return dev("1000", "Customer not found");
        for (Map.Entry<String, JsonElement> e : in.getAsJsonObject().entrySet()) {
            String k = e.getKey(), v = str(e.getValue());
            if (v == null || v.equals("null") || k.equalsIgnoreCase("UserId") || k.equalsIgnoreCase("UserName") || k.equalsIgnoreCase("Password")) continue;
            c.addProperty(k, v);
        }
        return dev("1004", "Customer updated successfully");
    }

    static JsonObject changePassword(Req r, String userId) {
        Session s = session(r);
        if (s == null) return expired();
        JsonObject c = customers.get(userId);
        String pw = r.form.get("password");
        if (c == null || !userId.equals(s.userId)) return dev("1000", "Customer not found");
        if (isBlank(pw)) return dev("1000", "Password is required");
        c.addProperty("Password", pw);
        return dev("1004", "Password changed successfully");
    }

    static JsonObject resetPassword(Req r) {
        return find(r.form.get("username")) == null ? dev("1000", "No Record Found") : dev("1004", "Successful");
    }

    static JsonObject groups(String userId) {
        JsonObject c = customers.get(userId);
        JsonArray a = new JsonArray();
        for (JsonElement name : c == null ? new ArrayList<JsonElement>() : list(c, "groups")) {
            for (JsonElement g : list(settings(), "customerGroups")) {
                if (name.getAsString().equals(str(g, "UserGroupName"))) a.add(g);
            }
        }
        JsonObject o = ok();
        o.add("CostumerGroup", a);
        return o;
    }

    static boolean isBlank(String s) { return s == null || s.trim().isEmpty() || s.equals("null"); }

    // ---- OTP (carts/SendOTP, carts/ValidateOTP) ----

    static JsonObject sendOtp(Req r) {
        JsonElement in = get(r.input(), "customer", "Customer");
        String mobile = str(in, "MobileNo");
        if (isBlank(mobile)) return dev("1000", "Mobile number is required");
        int sends = otpSends.getOrDefault(mobile, 0);
        if (sends >= settings().get("otpLimitPerMobile").getAsInt()) return dev("429", "OTP send limit exceeded, please try again later");
        otpSends.put(mobile, sends + 1);
        String otp = String.format("%04d", RANDOM.nextInt(10000)), token = java.util.UUID.randomUUID().toString();
        otpTokens.put(token, new String[]{mobile, otp, str(in, "UserName")});
        otpByMobile.put(mobile, otp);
        JsonObject o = ok();
        o.addProperty("OTPToken", token);
        return o;
    }

    static JsonObject validateOtp(Req r) {
        String[] sent = otpTokens.get(r.header("OTPToken"));
        String otp = r.form.get("OTP");
        if (sent == null || otp == null || !otp.equals(sent[1])) return dev("1000", "Invalid OTP");
        otpTokens.remove(r.header("OTPToken"));
        return ok();
    }

    // ---- shipping addresses ----

    private static final Pattern TAG = Pattern.compile("<([A-Za-z0-9]+)>([^<]*)</\\1>");

    /** D12: the XML fields of <shippingaddress>; values may arrive entity-escaped and URL-encoded. */
    static JsonObject addAddress(Req r) {
        String xml = r.form.getOrDefault("InputData", "");
        JsonObject in = new JsonObject();
        Matcher m = TAG.matcher(xml);
        while (m.find()) in.addProperty(m.group(1).toLowerCase(), xmlValue(m.group(2)));
        String userId = str(in, "userid");
        if (isBlank(userId) || (!customers.containsKey(userId) && !isSessionUser(userId))) return dev("1000", "Customer not found");
        if (isBlank(str(in, "address1"))) return dev("1000", "Address is required");
        List<JsonObject> list = addresses.computeIfAbsent(userId, k -> new ArrayList<>());
        int id = (int) num(in, "shippingaddressid");
        JsonObject a = null;
        for (JsonObject x : list) if (x.get("shippingaddressid").getAsInt() == id) a = x;
        if (id != 0 && a == null) return dev("1000", "Address not found");
        if (a == null) {
            int last = 7000;
            for (List<JsonObject> l : addresses.values()) for (JsonObject x : l) last = Math.max(last, x.get("shippingaddressid").getAsInt());
            a = obj("shippingaddressid", last + 1, "userId", userId);
            list.add(a);
        }
        String[][] names = {{"firstname", "firstname"}, {"lastname", "lastname"}, {"address1", "address1"}, {"address2", "address2"},
                {"state", "state"}, {"pin", "pin"}, {"countrycode", "countrycode"}, {"citycode", "citycode"}, {"phoneno", "phoneno"},
                {"mobileno", "mobileno"}, {"email", "email"}, {"othercity", "othercity"}, {"addresstype", "AddressType"}};
        for (String[] n : names) {
            String v = str(in, n[0]);
            a.addProperty(n[1], v == null || v.equals("null") ? "" : v);
        }
        JsonObject o = ok();
        JsonArray one = new JsonArray();
        one.add(addressJson(a, r.lang()));
        o.add("ShippingAddresses", one);
        return o;
    }

    private static boolean isSessionUser(String userId) {
        for (Session s : sessions.values()) if (s.userId.equals(userId)) return true;
        return false;
    }

    private static String xmlValue(String v) {
        if (v.contains("%") || v.contains("+")) v = decode(v);
        return v.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    /** An address with the names of its city (empty when no city has its code), state and country. */
    static JsonObject addressJson(JsonObject a, String lang) {
        JsonObject o = a.deepCopy();
        JsonObject geo = data("geography").getAsJsonObject();
        for (JsonElement s : list(geo, "states")) {
            if (str(s, "StateCode").equals(str(a, "state"))) o.addProperty("StateName", "ar".equals(lang) ? str(s, "arstatename") : str(s, "StateName"));
        }
        o.addProperty("CityName", "");
        for (JsonElement c : list(geo, "cities")) {
            if (str(c, "id").equals(str(a, "citycode"))) o.addProperty("CityName", "ar".equals(lang) ? str(c, "name_ar") : str(c, "name"));
        }
        o.addProperty("CountryName", "SA".equals(str(a, "countrycode")) ? "Saudi Arabia" : str(a, "countrycode"));
        o.addProperty("shippingName", (str(a, "firstname") + " " + str(a, "lastname")).trim());
        return o;
    }

    static JsonObject addresses(String userId, String lang) {
        JsonArray a = new JsonArray();
        for (JsonObject x : addresses.getOrDefault(userId, new ArrayList<>())) a.add(addressJson(x, lang));
        JsonObject o = ok();
        o.add("ShippingAddresses", a);
        return o;
    }

    static JsonObject deleteAddress(String userId, String id) {
        List<JsonObject> list = addresses.getOrDefault(userId, new ArrayList<>());
        for (JsonObject x : list) {
            if (x.get("shippingaddressid").getAsString().equals(id)) {
                list.remove(x);
                return dev("1004", "Address deleted successfully");
            }
        }
        return dev("1000", "Address not found");
    }

    static JsonObject address(String userId, int id) {
        for (JsonObject x : addresses.getOrDefault(userId, new ArrayList<>())) if (x.get("shippingaddressid").getAsInt() == id) return x;
        return null;
    }
}
