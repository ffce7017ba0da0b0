/*
 * Builds the request for adding a configured product to the cart as a tree of plain objects that
 * Gson turns into JSON. A Cart holds a list of Item, each Item a list of ChildItem, and each
 * ChildItem a further list of ChildItem, so the parts of a deal can nest to any depth. No method
 * here creates the nested objects, so each level must be made and attached by the caller before
 * serializing. The quoted @SerializedName values, not the Java field names, fix the JSON keys.
 */
package com.telverix.functionalframework.businesslayer.requestmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A product with its chosen parts (toppings, portions, the products of a deal) to add to the
 * cart, sent as the InputData JSON of the add-cart-items call:
 * {"Cart":{"DelveryMode":..,"Item":[{..,"ChildItem":[{..}]}]}}.
 */
public class CartRequestModelPDP {

    /**
     * Left null unless setCart is called; with Gson's default settings a null field is omitted, so
     * an unset cart yields an empty JSON object {}.
     */
    @SerializedName("Cart")
    @Expose
    private Cart cart;

    public void setCart(Cart cart) {
        this.cart = cart;
    }

    public static class Cart {
        /**
         * "H" home delivery or "S" store pickup.
         */
        @SerializedName("DelveryMode")
        @Expose
        private String delveryMode;
        @SerializedName("ShipCity")
        @Expose
        private String shipCity;
        @SerializedName("ShipState")
        @Expose
        private String shipState;
        @SerializedName("ShipCountry")
        @Expose
        private String shipCountry;
        @SerializedName("UserID")
        @Expose
        private String userID;
        @SerializedName("Item")
        @Expose
        private List<Item> item;

        public void setDelveryMode(String delveryMode) {
            this.delveryMode = delveryMode;
        }

        public void setShipCity(String shipCity) {
            this.shipCity = shipCity;
        }

        public void setShipState(String shipState) {
            this.shipState = shipState;
        }

        public void setShipCountry(String shipCountry) {
            this.shipCountry = shipCountry;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public void setItem(List<Item> item) {
            this.item = item;
        }
    }

    public static class Item {
        @SerializedName("CartReferenceKey")
        @Expose
        private String cartReferenceKey;
        @SerializedName("ProductID")
        @Expose
        private String productID;
        @SerializedName("VariantProductID")
        @Expose
        private String variantProductID;
        @SerializedName("LocationID")
        @Expose
        private String locationID;
        /**
         * Integer here writes a JSON number, while ChildItem.quantity is a String: a quantity of 2
         * comes out as "Quantity":2 on an Item but "Quantity":"2" on a child.
         */
        @SerializedName("Quantity")
        @Expose
        private Integer quantity;
        @SerializedName("Status")
        @Expose
        private String status;
        /**
         * Which part of the pizza: "W" whole, or a quarter.
         */
        @SerializedName("Portion")
        @Expose
        private String portion;
        /**
         * Price is a String on Item but a Double on ChildItem, so an item price set as "9.50" is
         * sent as the string "9.50", while a child price of 9.5 is sent as the number 9.5.
         */
        @SerializedName("Price")
        @Expose
        private String price;
        @SerializedName("ChildItem")
        @Expose
        private List<ChildItem> childItem;
        public String ProductTitle;

        public void setCartReferenceKey(String cartReferenceKey) {
            this.cartReferenceKey = cartReferenceKey;
        }

        public String getProductID() {
            return productID;
        }

        public void setProductID(String productID) {
            this.productID = productID;
        }

        public void setVariantProductID(String variantProductID) {
            this.variantProductID = variantProductID;
        }

        public void setLocationID(String locationID) {
            this.locationID = locationID;
        }

        public void setQuantity(Integer quantity) {
            this.quantity = quantity;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setPortion(String portion) {
            this.portion = portion;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setChildItem(List<ChildItem> childItem) {
            this.childItem = childItem;
        }
    }

    /**
     * One chosen part of a product (a topping, or a product of a deal with its own parts). Also
     * kept as a table of the app's database.
     */
    public static class ChildItem {
        @SerializedName("ProductID")
        @Expose
        private String productID;
        /**
         * Integer here, whereas Item.variantProductID is a String, so the same id is written as a
         * number on a child and as a string on an item.
         */
        @SerializedName("VariantProductID")
        @Expose
        private Integer variantProductID;
        @SerializedName("LocationID")
        @Expose
        private String locationID;
        @SerializedName("Quantity")
        @Expose
        private String quantity;
        @SerializedName("Status")
        @Expose
        private String status;
        @SerializedName("Portion")
        @Expose
        private String portion;
        @SerializedName("Price")
        @Expose
        private Double price;
        @SerializedName("GroupID")
        @Expose
        private Integer groupID;
        @SerializedName("VariantDescription")
        @Expose
        private String variantDescription;
        /**
         * Recursive: each ChildItem may list further ChildItems. Gson follows the nesting to any
         * depth, so a list that contains one of its own ancestors makes serialization recurse
         * without end.
         */
        @SerializedName("ChildItem")
        @Expose
        private List<ChildItem> childItem;

        public String getProductID() {
            return productID;
        }

        public void setProductID(String productID) {
            this.productID = productID;
        }

        public void setVariantProductID(Integer variantProductID) {
            this.variantProductID = variantProductID;
        }

        public void setLocationID(String locationID) {
            this.locationID = locationID;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setPortion(String portion) {
            this.portion = portion;
        }

        /**
         * Takes a primitive double and boxes it into the Double field, so a child price can never
         * be set back to null through this method; passing a null Double unboxes and throws
         * NullPointerException at the call.
         */
        public void setPrice(double price) {
            this.price = price;
        }

        public Integer getGroupID() {
            return groupID;
        }

        public void setGroupID(Integer groupID) {
            this.groupID = groupID;
        }

        public String getVariantDescription() {
            return variantDescription;
        }

        public void setVariantDescription(String variantDescription) {
            this.variantDescription = variantDescription;
        }

        /**
         * Returns the stored list itself, so changes made through it alter what gets serialized.
         */
        public List<ChildItem> getChildItem() {
            return childItem;
        }

        public void setChildItem(List<ChildItem> childItem) {
            this.childItem = childItem;
        }
    }
}
