package com.telverix.functionalframework.businesslayer.requestmodel;

/**
 * A customer made from a social account, sent as the InputData JSON of the create-customer call.
 * No caller fills it yet, so it has no fields.
 */
public class SocialCustomerRequestModel {
}
