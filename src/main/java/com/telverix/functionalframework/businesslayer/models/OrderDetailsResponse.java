/*
 * Response carrying an order's lines plus the inherited message fields.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.util.List;

public class OrderDetailsResponse extends DevAPIResponse {
    public List<OrderLine> OrderLines;
}
