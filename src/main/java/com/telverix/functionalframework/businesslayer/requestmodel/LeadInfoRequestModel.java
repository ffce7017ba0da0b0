package com.telverix.functionalframework.businesslayer.requestmodel;

/**
 * A sales lead, sent as the InputData JSON of the generate-lead call.
 * No caller fills it yet, so it has no fields.
 */
public class LeadInfoRequestModel {
}
