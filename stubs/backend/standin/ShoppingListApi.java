// Stand-in for the shop's back end: the favourites list of a customer (dev API ShoppingList/items to read
// it, ShoppingList/Items/Add to add (Status "A") and remove (Status "D") products), kept in memory.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.StandInServer.*;

final class ShoppingListApi {
    private ShoppingListApi() {}

    static Object handle(Req r) {
        // GET ShoppingList/items/{mid}/{listId}/{userId}
        if ("GET".equals(r.method) && r.is(1, "items") && r.seg.length == 5) {
            JsonObject o = ok();
            o.add("ShoppingListItems", array(favourites.getOrDefault(r.seg(4), new ArrayList<>())));
            return o;
        }
        // POST ShoppingList/Items/Add/{mid}
        if ("POST".equals(r.method) && r.is(1, "Items") && r.is(2, "Add")) {
            JsonElement view = get(r.input(), "ShoppingListView");
            String userId = str(view, "UserId");
            if (CustomerApi.isBlank(userId) || !customers.containsKey(userId)) return dev("1000", "Customer not found");
            List<JsonObject> list = favourites.computeIfAbsent(userId, k -> new ArrayList<>());
            for (JsonElement item : list(view, "Item", "Items")) {
                int product = (int) num(item, "ProductId"), variant = (int) num(item, "VarProductId", "VariantProductId");
                if (Menu.product(product) == null) return dev("1000", "Product is not available");
                list.removeIf(x -> x.get("ProductId").getAsInt() == product);
                if (!"D".equalsIgnoreCase(str(item, "Status"))) {
                    list.add(obj("ProductId", product, "VariantProductID", variant, "ShoppingListId", (int) num(item, "ShoppingListId"),
                            "Quantity", Math.max(1, (int) num(item, "Quantity"))));
                }
            }
            return dev("1004", "Successful");
        }
        return null;
    }
}
