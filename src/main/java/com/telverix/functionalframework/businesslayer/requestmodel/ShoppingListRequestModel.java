/*
 * Builds the JSON body for adding items to a shopping list: a ShoppingListView carrying user,
 * merchant and a list of Item, nested under the wrapper and written by Gson from the
 * @SerializedName keys. Every field has only a setter, and every value, quantities and flags
 * included, is a String, so each is written as a JSON string.
 */
package com.telverix.functionalframework.businesslayer.requestmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Items to add to (or mark in) a user's shopping list, sent as the InputData JSON of the
 * add-shopping-list-items call: {"ShoppingListView":{"UserId":..,"MerchantId":..,"Item":[..]}}.
 */
public class ShoppingListRequestModel {

    @SerializedName("ShoppingListView")
    @Expose
    private ShoppingListView shoppingListView;

    public void setShoppingListView(ShoppingListView shoppingListView) {
        this.shoppingListView = shoppingListView;
    }

    public static class ShoppingListView {
        @SerializedName("UserId")
        @Expose
        private String userId;
        @SerializedName("MerchantId")
        @Expose
        private String merchantId;
        /**
         * The list is kept by reference, not copied; items added to it after setItem still appear
         * in the JSON.
         */
        @SerializedName("Item")
        @Expose
        private List<Item> item;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }

        public void setItem(List<Item> item) {
            this.item = item;
        }
    }

    public static class Item {
        @SerializedName("ShoppingListId")
        @Expose
        private String shoppingListId;
        @SerializedName("ProductId")
        @Expose
        private String productId;
        /**
         * The key here is VarProductId, unlike VariantProductID in the cart request models.
         */
        @SerializedName("VarProductId")
        @Expose
        private String varProductId;
        /**
         * A String, so a quantity of 3 set as "3" is written as "Quantity":"3", not as a number.
         */
        @SerializedName("Quantity")
        @Expose
        private String quantity;
        @SerializedName("IsSelected")
        @Expose
        private String isSelected;
        /**
         * "A" to add the item, "D" to delete it.
         */
        @SerializedName("Status")
        @Expose
        private String status;

        public void setShoppingListId(String shoppingListId) {
            this.shoppingListId = shoppingListId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setVarProductId(String varProductId) {
            this.varProductId = varProductId;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public void setIsSelected(String isSelected) {
            this.isSelected = isSelected;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
