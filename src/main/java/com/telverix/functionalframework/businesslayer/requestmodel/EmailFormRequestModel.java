package com.telverix.functionalframework.businesslayer.requestmodel;

/**
 * An e-mail form, sent as the InputData JSON of the submit-email-form call.
 * No caller fills it yet, so it has no fields.
 */
public class EmailFormRequestModel {
}
