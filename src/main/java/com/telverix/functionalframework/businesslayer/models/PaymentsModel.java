/*
 * Holds a list of payments, each with an integer gateway id, a type, a title, content and a
 * provider.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.util.List;

public class PaymentsModel {
    public List<Payment> payments;
    public static class Payment{
        public int GatewayId;
        public String type;
        public String GatewayTitle;
        public String content;
        public String provider;
    }
}
