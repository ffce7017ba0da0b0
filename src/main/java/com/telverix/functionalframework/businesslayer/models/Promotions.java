package com.telverix.functionalframework.businesslayer.models;

import java.util.List;

/**
 * The type Promotions.
 */
public class Promotions {

    /**
     * The Eligible promotions.
     */
    public List<EligiblePromotion> eligiblePromotions;

    /**
     * The Message.
     */
    public String Message;

    /**
     * The Message code.
     */
    public String messageCode;

}
