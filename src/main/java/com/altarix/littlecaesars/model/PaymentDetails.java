/*
 * Holds payment gateway options read from JSON as a list.
 */
package com.altarix.littlecaesars.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PaymentDetails {

    public static class PaymentOptions {

        public String pgType;
        public String displayName;
        public String pgOption;
        public String pg;


    }

    /**
     * Gson binds this field to the exact key in the annotation, character for character, not to
     * the field name.
     */
    @SerializedName("paymentDetails ")
    public ArrayList<PaymentOptions> paymentOptions;
}
