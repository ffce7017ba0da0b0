/*
 * Receives a chosen pizza product with its required and optional child items, plus an action
 * string such as "repeat".
 */
package com.altarix.littlecaesars.dialog;

import com.telverix.functionalframework.businesslayer.requestmodel.CartRequestModelPDP;
import com.altarix.littlecaesars.model.ProductDetails;

import java.util.List;

public interface PizzaDialogCallback {
    void onPizzaCallback(String action, ProductDetails aitem, List<CartRequestModelPDP.ChildItem> arequired, List<CartRequestModelPDP.ChildItem> aoptional);
}
