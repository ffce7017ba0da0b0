package com.telverix.functionalframework.businesslayer.models;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * The type Refine section values.
 */
public class RefineSectionValues implements Serializable {

    /**
     * The Input text.
     */
    public String InputText;

    /**
     * The Cat name.
     */
    public String catName;
    /**
     * The Cat id.
     */
    public String catId;
    /**
     * The Shopping list id.
     */
    public int shoppingListId;
    /**
     * The Json input.
     */
    public HashMap<String, Object> jsonInput;
    /**
     * The Lst products.
     */
    public List<Product> lstProducts;

    /**
     * The Is refine.
     */
    public boolean IsRefine;

    /**
     * The Is shopping list.
     */
    public boolean IsShoppingList;

}
