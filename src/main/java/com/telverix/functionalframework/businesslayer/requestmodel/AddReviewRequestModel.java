package com.telverix.functionalframework.businesslayer.requestmodel;

/**
 * A product review, sent as the InputData JSON of the add-review call.
 * No caller fills it yet, so it has no fields.
 */
public class AddReviewRequestModel {
}
