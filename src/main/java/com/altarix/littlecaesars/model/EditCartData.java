/*
 * Four fields: a product id, a bundle id, a description and a string named Por.
 */
package com.altarix.littlecaesars.model;

public class EditCartData {
    public int ProductId;
    public int bundleId;
    public String description;
    public String Por;
}
