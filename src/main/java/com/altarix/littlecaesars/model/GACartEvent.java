/*
 * Serializable cart event record with product, variant and item ids, name, quantity and a string
 * price.
 */
package com.altarix.littlecaesars.model;

import java.io.Serializable;

public class GACartEvent implements Serializable {
    public int productid;
    public String name;

    public int quantity;
    public String price;
    public String itemid;
    public int variantid;
}
