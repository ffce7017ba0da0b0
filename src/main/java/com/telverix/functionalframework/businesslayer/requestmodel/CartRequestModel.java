package com.telverix.functionalframework.businesslayer.requestmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Items to add to the cart (or to change in it), sent as the InputData JSON of the add-cart-items
 * call: {"Cart":{"DelveryMode":..,"Item":[{..}]}}.
 */
public class CartRequestModel {

    @SerializedName("Cart")
    @Expose
    private Cart cart;

    public void setCart(Cart cart) {
        this.cart = cart;
    }

    /**
     * The key "DelveryMode" is sent exactly as spelled here; any change to the spelling changes
     * the key the server receives.
     */
    public static class Cart {
        /**
         * "H" home delivery or "S" store pickup.
         */
        @SerializedName("DelveryMode")
        @Expose
        private String delveryMode;
        @SerializedName("Item")
        @Expose
        private List<Item> item;

        public void setDelveryMode(String delveryMode) {
            this.delveryMode = delveryMode;
        }

        public void setItem(List<Item> item) {
            this.item = item;
        }
    }

    public static class Item {
        /**
         * The all-zero GUID for an item not yet in the cart.
         */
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
         * A boxed Integer: left null it is omitted from the JSON unless the Gson instance
         * serializes nulls, where an int would always send 0.
         */
        @SerializedName("Quantity")
        @Expose
        private Integer quantity;
        /**
         * "A" for an active line.
         */
        @SerializedName("Status")
        @Expose
        private String status;

        public void setCartReferenceKey(String cartReferenceKey) {
            this.cartReferenceKey = cartReferenceKey;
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
    }
}
