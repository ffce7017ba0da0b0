/*
 * Model of one order as sent by the server, with billing and shipping addresses, float amounts,
 * payment details and order lines. format() fills the display fields shippingName, orderDateTxt,
 * ordetTimeTxt, deliveryStartTime, deliveryEndTime and shippingAddress from the raw fields. It
 * must run before those fields are read.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Order {
    public String OrderId;
    public String OrderDate;
    public String MerchantId;
    public String SupplierID;
    public String UserId;
    public String cpuserid;
    public String Status ;
    public String DemandedDeliveryDate ;
    public String DeliveryOption ;
    public String SubStatus;
    public String BillFirstname ;
    public String BillLastname ;
    public String BillAddress1 ;
    public String BillAddress2 ;
    public String BillCity ;
    public String BillingState ;
    public String BillCountry ;
    public String BillZIP ;
    public String BillPhone ;
    public String BillMobile ;
    public String BillEmail ;
    public String ShipFirstname ;
    public String ShipLastname ;
    public String ShipAddress1 ;
    public String ShipAddress2 ;
    public String ShipCity ;
    public String ShipState ;
    public String ShipCountry ;
    public String ShipZip ;
    public String ShipPhone ;
    public String ShipMobile ;
    public String ShipEmail ;
    public String ShipOtherCity ;
    public String VoucherCode ;
    public float TotalAmount ;
    public float AmountPayable;
    public float VoucherDiscount ;
    public float PromotionDiscount ;
    public float ShippingVoucherDiscount;
    public float   TAXTotal ;
    public String LeadTime  ;
    public int ActualShippingCost ;
    public String Rewards ;
    public boolean IsGift;

    public String ReferenceNo ;
    public DeliverySlots deliveryslots ;
    /**
     * Starts empty, so an order without payment data has an empty list unless something sets it
     * otherwise.
     */
    public List<PaymentDetails> PaymentDetails = new ArrayList<>();

    public String ConversionFactor ;
    public List<OrderLine> OrderLineId ;
    public String shippingName ;
    public String orderDateTxt ;
    public String ordetTimeTxt ;
    public String deliveryStartTime ;
    public String deliveryEndTime ;
    public String shipdate ;
    public String shippingAddress ;
    public String sku;


    public void format() {

        // A null or empty last name leaves just the first name; first name "A" and last name "B"
        // give "A B".
        shippingName = ShipFirstname;
        if(ShipLastname != null && !ShipLastname.equals("")){
            shippingName += (" " + ShipLastname);
        }

        if(OrderDate!=null) {
            // Expects a value such as "/Date(1700000000000+0530)/". The text before "+" is
            // "/Date(1700000000000", and the part after "(" is the millisecond count
            // 1700000000000. A value with no "(" throws ArrayIndexOutOfBoundsException. An offset
            // written with "-" stays in the number, so parseLong throws NumberFormatException.
            String s = OrderDate.split("\\+")[0].split("\\(")[1];
            Date date = new Date(Long.parseLong(s));
            // The patterns give day, abbreviated month and year, then 12-hour time with an AM/PM
            // marker, both in the default time zone and locale.
            orderDateTxt = new SimpleDateFormat("dd-MMM-yyyy").format(date);
            ordetTimeTxt = new SimpleDateFormat("hh:mm aa").format(date);
        }
        // Without a slot, the delivery times keep their previous values, which are null on a fresh
        // object.
        if(deliveryslots != null){
            deliveryStartTime = deliveryslots.StartTime;
            deliveryEndTime = deliveryslots.EndTime;
        }
        // The parts are joined with ", ", and ShipAddress2 is left out when null or empty; any
        // other null part prints as "null".
        if(ShipAddress2!=null && !ShipAddress2.equals("")) {
            shippingAddress = ShipAddress1 + ", " + ShipAddress2 + ", " + ShipCity + ", " + ShipState + ", " + ShipCountry + ", " + ShipZip;
        } else {
            shippingAddress = ShipAddress1 + ", " + ShipCity + ", " + ShipState + ", " + ShipCountry + ", " + ShipZip;
        }

    }

    /**
     * One payment record of an order, with the amount as a double and most other values as
     * strings.
     */
    public static class PaymentDetails
    {
        public String AgentId;
        public int PaymentDetailsId;
        public int OrderId;
        public String PaymentType;
        public String CurrencyCode;
        public double Amount;
        public String PaymentOption;
        public String PaymentResponse;
        public String ClientUserAgent;
        public String clientIP;
        public String checkOutGroup;
        public String Channel;
        public String PaymentDate;
        public String PaymentStatus;
        public String PointsBurned;
        public String GV;
        public String ResponseCode;

    }
}
