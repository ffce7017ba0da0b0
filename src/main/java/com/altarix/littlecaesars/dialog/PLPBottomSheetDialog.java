/*
 * Offers, for one cart line, either to repeat the last change or to open the product page to
 * customise it. Repeat sends a cart update built from the line and the requested operation,
 * reports "repeat" to the DialogCallback and closes the sheet. The server's reply arrives
 * afterwards and is handled with the host activity captured before closing. Customise opens the
 * product detail screen with the product id and leaves the sheet open. A successful reply posts a
 * CartUpdateEvent so other screens reload the cart, and failures show an alert dialog on the host.
 */
package com.altarix.littlecaesars.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.telverix.functionalframework.businesslayer.models.Cart;
import com.telverix.functionalframework.businesslayer.models.CartItemOp;
import com.telverix.functionalframework.businesslayer.models.CartModel;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.cart.CartApiManager;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.altarix.littlecaesars.Adapters.ProductsListAdapter;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Activities.ProductDetailActivity;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseLoadingFragment;
import com.altarix.littlecaesars.event.CartUpdateEvent;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;

import org.greenrobot.eventbus.EventBus;

public class PLPBottomSheetDialog extends BottomSheetDialogFragment {

    Button repeat,customize;
    TextView productTitle;
    ProductsListAdapter productsListAdapter;
    /**
     * operation is the requested change, such as "plus" or "minus"; cartobj is the line it applies
     * to.
     */
    String productname,operation;
    Cart cartobj;
    int productid;
    ImageView cancel_img;
    DialogCallback callback;

    /**
     * Used by the framework when it re-creates the sheet. Such an instance has no cart line and no
     * callback, so it closes at once.
     */
    public PLPBottomSheetDialog() {
    }

    public PLPBottomSheetDialog(String productName, int productId, Cart cart, String operation, DialogCallback acallback) {
        productname = productName;
        productid = productId;
        this.operation = operation;
        this.cartobj = cart;
        callback = acallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Repeat uses both the callback and the cart line, so without a callback no view is built.
        if (callback == null) {
            dismiss();
            return null;
        }

        View v = inflater.inflate(R.layout.plp_bottom_sheet, container, false);

        productTitle = v.findViewById(R.id.productTitle);
        repeat = v.findViewById(R.id.repeat);
        customize = v.findViewById(R.id.cust_add);
        cancel_img = v.findViewById(R.id.cancel_img);
        productTitle.setText(productname);

        repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent before dismiss(), since updateProduct reads the context and
                // activity from the still-attached fragment.
                updateProduct(cartobj, operation);
                callback.onDialogCallback("repeat");
                dismiss();
            }
        });

        customize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet stays open behind the detail screen, and no callback is made for this
                // choice.
                Intent i=new Intent(getActivity(), ProductDetailActivity.class);
                i.putExtra("productId",productid);
                startActivity(i);
            }
        });

        cancel_img.setOnClickListener(view -> {
            dismiss();
        });

        return v;
    }

    /**
     * Maps the requested operation to a server operation and quantity, then sends it. With
     * Quantity 3, "plus" sends Update with 4 and "minus" sends Update with 2. With Quantity 1,
     * "minus" sends Remove with 0. Any other operation string sends Remove with Quantity minus
     * one.
     */
    private void updateProduct(Cart cartItem, String operation){
        String operationtype = operation;
        CartItemOp data = new CartItemOp();
        data.accessToken = SharedPreferenceUtil.getString(getContext(), "access_tokken");
        // The server identifies the cart line by its reference key; the product id is sent as
        // well.
        data.cartReferenceKey = cartItem.CartReferenceKey;

        if(operation.equals("plus")){
            // Only this branch writes the new quantity back into the Cart object passed in, so a
            // later repeat on the same object adds from the raised count.
            data.quantity = cartItem.Quantity+1;
            cartItem.Quantity = data.quantity;
            data.operation = "Update";
            operationtype = data.operation;
        }else  if(operation.equals("minus") && cartItem.Quantity ==1) {
            data.quantity = cartItem.Quantity - 1;
            data.operation = "Remove";
            operationtype ="Remove";
        }else  if(operation.equals("minus")) {
            data.quantity = cartItem.Quantity - 1;
            data.operation = "Update";
            operationtype ="Update";
        }else{
            data.quantity = cartItem.Quantity - 1;
            data.operation = "Remove";
            operationtype ="Remove";
        }

        data.productId = cartItem.ProductId;
        // Effectively final copy for use inside the listener.
        String finalOperation = operationtype;
        // The sheet is dismissed before the reply comes, so the reply uses the host held here.
        FragmentActivity activity = getActivity();
        CartApiManager.get(getActivity())
                .setApiResponseListener(new ApiResponseListener<CartModel>() {
                    @Override
                    public void onApiResponseReceived(CartModel model) {
                        // A null reply or a null message code shows nothing.
                        if (model != null && model.messageCode != null) {
                            // "1004" is treated as success; any other code shows the server's
                            // Message in an alert.
                            if (model.messageCode.equals("1004")) {
                                if (model.Carts != null && model.Carts.CartItems != null){
                                    // An empty cart returns early, after telling other screens
                                    // to reload the cart.
                                    if(model.Carts.CartItems.size()==0){
                                        if(finalOperation.equals("Remove")){
                                        }
                                        EventBus.getDefault().post(new CartUpdateEvent());
                                        return;
                                    }
                                    for(int i=0;i<model.Carts.CartItems.size(); i++){
                                        int pid = model.Carts.CartItems.get(i).ProductId;
                                        if(pid == productid){
                                        }
                                    }
                                    EventBus.getDefault().post(new CartUpdateEvent());
                                }else{
                                    // A success reply without cart items is reported as a quantity
                                    // that could not be updated.
                                    BaseLoadingFragment.newInstance(activity.getString(R.string.alert), activity.getString(R.string.quantity_cannot_updated), false,true)
                                            .show(activity.getSupportFragmentManager(), "DialogFragment");
                                }
                            } else {
                                BaseLoadingFragment.newInstance(activity.getString(R.string.alert), model.Message, false,true)
                                        .show(activity.getSupportFragmentManager(), "DialogFragment");
                            }

                        }
                    }
                }).cartItemOperation(data, null);
    }

    private void updateCartObj(Cart cart){
        cartobj = cart;
    }
}
