// Stand-in for the shop's back end: the states and cities of a country (dev API Store/States, Store/Cities),
// from data/geography.json, with the Arabic names beside the English ones.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.StandInServer.*;

final class StoreApi {
    private StoreApi() {}

    static Object handle(Req r) {
        if (session(r) == null) return expired();
        JsonObject geo = data("geography").getAsJsonObject();
        JsonArray out = new JsonArray();
        if (r.is(1, "States")) {
            for (JsonElement s : list(geo, "states")) {
                if (str(s, "countrycode").equalsIgnoreCase(r.seg(3))) out.add(s);
            }
            JsonObject o = ok();
            o.add("State", out);
            return o;
        }
        if (r.is(1, "Cities")) {
            for (JsonElement c : list(geo, "cities")) {
                if (!str(c, "stateCode").equals(r.seg(3))) continue;
                JsonObject state = null;
                for (JsonElement s : list(geo, "states")) if (str(s, "StateCode").equals(str(c, "stateCode"))) state = s.getAsJsonObject();
                out.add(obj("CityId", str(c, "id"), "CityName", str(c, "name"), "arcityname", str(c, "name_ar"),
                        "statecode", str(c, "stateCode"), "statename", str(state, "StateName"), "arstatename", str(state, "arstatename"),
                        "countrycode", str(state, "countrycode"), "countryname", str(state, "countryname")));
            }
            JsonObject o = ok();
            o.add("City", out);
            return o;
        }
        return null;
    }
}
