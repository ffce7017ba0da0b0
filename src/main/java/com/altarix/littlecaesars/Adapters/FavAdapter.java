/*
 * Shows saved favourite products in a RecyclerView. Each row can change its cart quantity, pick a
 * variant, toggle its favourite flag and open a detail screen. Each FavModel carries its product
 * as cached JSON; a row without it starts a network fetch, and the result is stored back on the
 * model and drawn through the same updateValues path. Row buttons hand cart changes to the
 * registered listeners as Cart objects, while addAllToCart writes straight to the local database
 * and posts a CartUpdateEvent. handleVariants derives variant sizes and colours and keeps them on
 * the product's finalSizes, finalColors and isVariantsSorted fields.
 */
package com.altarix.littlecaesars.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telverix.functionalframework.businesslayer.models.Cart;
import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.util.GetPathMaker;
import com.telverix.functionalframework.util.ParseUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Activities.BundleProductDetailsActivity;
import com.altarix.littlecaesars.Views.Activities.CheckoutActivity;
import com.altarix.littlecaesars.Views.Activities.ComboProductDetailsActivity;
import com.altarix.littlecaesars.Views.Activities.GrandPizzaDetailsActivity;
import com.altarix.littlecaesars.Views.Activities.PizzaByMeterDetailsActivity;
import com.altarix.littlecaesars.Views.Activities.ProductDetailActivity;
import com.altarix.littlecaesars.Views.Fragments.dialog.BaseLoadingFragment;
import com.altarix.littlecaesars.connection.APIHelper;
import com.altarix.littlecaesars.connection.RestClient;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.db.DBUtil;
import com.altarix.littlecaesars.db.DataManager;
import com.altarix.littlecaesars.db.DataUtils;
import com.altarix.littlecaesars.dialog.PLPBottomSheetDialog;
import com.altarix.littlecaesars.event.CartUpdateEvent;
import com.altarix.littlecaesars.model.ConfigTagModel;
import com.altarix.littlecaesars.model.FavModel;
import com.altarix.littlecaesars.model.ProductDetails;
import com.altarix.littlecaesars.model.ProductDetailsRes;
import com.altarix.littlecaesars.util.Util;
import com.altarix.littlecaesars.util.Utilities;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Row state comes from two sources the host must keep current. The favourites list is passed in or
 * appended through addAll. The cart snapshot is replaced through refresh and decides whether each
 * row shows a quantity stepper or an add button.
 */
public class FavAdapter extends RecyclerView.Adapter<FavAdapter.ProductViewHolder> {

    /**
     * Must be an Activity. The bundle bottom sheet and the stock alert cast it to FragmentActivity
     * to reach its fragment manager, and it also starts every detail screen.
     */
    private final Activity mcontext;
    /**
     * The constructor stores the caller's list itself, so clear and addAll act on the caller's
     * list too.
     */
    private ArrayList<FavModel> data = new ArrayList<>();
    /**
     * Cart snapshot matched by ProductId when binding rows and when building cart changes; refresh
     * replaces it.
     */
    List<Cart> cartList;
    DecimalFormat decimalFormat = new DecimalFormat("#.##");
    private OnCartChangedListener onCartChangedListener;
    private OnAddToCartListener onAddToCartListener;
    private ItemRemoveListener itemRemoveListener;

    /**
     * No OnCartChangedListener or ItemRemoveListener is set here; they stay null until their
     * setters are called, and each use of them checks for null first.
     */
    public FavAdapter(Activity context,
                      ArrayList<FavModel> data, List<Cart> cartListt,
                      OnAddToCartListener cartListener) {
        this.mcontext = context;
        this.data = data;
        this.onAddToCartListener = cartListener;
        this.cartList = cartListt;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fav_adapter, parent, false);
        ProductViewHolder vh = new ProductViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // Any exception while parsing or binding is swallowed, so the row keeps whatever the
        // recycled view last showed.
        try {
            FavModel favModel = data.get(position);
            final ProductDetails product;
            if (favModel.productJson != null) {
                // The JSON is parsed afresh on each bind, so variant sorting done in updateValues
                // lives only on this product object.
                product = ParseUtils.getGson().fromJson(favModel.productJson, ProductDetails.class);
                updateValues(holder, product, favModel);
            } else
                new UpdateWithBGThread(holder, favModel);
        } catch (Exception ignored) {
        }
    }

    /**
     * Binds one row and wires all its listeners. The one-element arrays let the lambdas and
     * spinner callbacks below update the chosen variant id and image URL after this method
     * returns.
     */
    private void updateValues(ProductViewHolder holder, ProductDetails product, FavModel favModel) {
        final int[] selectedVariantId = {0};
        final String[] imageUrl = new String[1];
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        // Delivery mode "H" hides products whose ship flag is "false", and mode "S" hides products
        // whose inStorePickup flag is "false". A hidden row's outer frame is shrunk to wrap its
        // content with no margins.
        if (DataManager.get().getDeliveryMode(mcontext).equalsIgnoreCase("H") && product.ship.equalsIgnoreCase("false")) {
            holder.parent_lyt.setVisibility(View.GONE);
            holder.main_parent_lyt.setLayoutParams(params);
        } else if (DataManager.get().getDeliveryMode(mcontext).equalsIgnoreCase("S") && product.inStorePickup.equalsIgnoreCase("false")) {
            holder.parent_lyt.setVisibility(View.GONE);
            holder.main_parent_lyt.setLayoutParams(params);
        } else {
            holder.parent_lyt.setVisibility(View.VISIBLE);
        }

        if (product != null) {

            List<ProductDetails.ProductVariants> productVariants;
            productVariants = product.productVariants;
            if (productVariants != null && productVariants.size() > 0) {
                // handleVariants fills finalSizes and finalColors, which the spinner adapters
                // below read.
                if (!product.isVariantsSorted) {
                    handleVariants(product, holder.variantSpinner);
                }
                // Defaults to the first raw variant until a spinner selection replaces it.
                selectedVariantId[0] = productVariants.get(0).variantproductid;

                holder.variantSpinner.setVisibility(View.VISIBLE);
                holder.variant_spinner_1.setVisibility(View.VISIBLE);

                VariantSpinnerAdaptor variantSpinnerAdaptor = new VariantSpinnerAdaptor(mcontext, product.finalSizes);
                variantSpinnerAdaptor.setDropDownViewResource(R.layout.variant_spinner_item);
                // Choosing a size sets the variant id on both the local array and the FavModel, so
                // addAllToCart later uses the chosen variant. When the size has colours, a second
                // spinner is bound to them and its choice overrides the id again.
                holder.variantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        selectedVariantId[0] = product.finalSizes.get(position).variantproductid;
                        favModel.variantId = selectedVariantId[0];
                        // finalColors is keyed by size value, so a size with no paired colour
                        // yields null or an empty list and hides the second spinner.
                        ArrayList<ProductDetails.VariantProperties> colors = product.finalColors.get(product.finalSizes.get(position).variantPropertyValue);
                        if (colors != null && colors.size() > 0) {
                            holder.variant_spinner_1.setVisibility(View.VISIBLE);
                            VariantSpinnerAdaptor variantSpinnerAdaptor = new VariantSpinnerAdaptor(mcontext, colors);
                            variantSpinnerAdaptor.setDropDownViewResource(R.layout.variant_spinner_item);
                            holder.variant_spinner_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    selectedVariantId[0] = colors.get(position).variantproductid;
                                    favModel.variantId = selectedVariantId[0];
                                    imageUrl[0] = Util.getProductImageUrl(mcontext, product, colors.get(position).variantPropertyValueId);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            holder.variant_spinner_1.setAdapter(variantSpinnerAdaptor);
                        } else {
                            holder.variant_spinner_1.setVisibility(View.GONE);
                            imageUrl[0] = Util.getProductImageUrl(mcontext, product, product.finalSizes.get(position).variantPropertyValueId);
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                holder.variantSpinner.setAdapter(variantSpinnerAdaptor);
            } else {
                holder.variantSpinner.setVisibility(View.GONE);
                holder.variant_spinner_1.setVisibility(View.GONE);
            }

            DBUtil util = DBUtil.get(mcontext);
            // The heart shows whether a non-deleted favourite row with this product id exists in
            // the local table, not the state of the FavModel being shown.
            long count = util.getCountFromTable(FavModel.class, "productId='" + product.productId + "' AND isDeleted = 0");
            if (count > 0) {
                holder.favIcon.setImageResource(R.drawable.ic_favorite);
                holder.favIcon.setTag(true);
            } else {
                holder.favIcon.setImageResource(R.drawable.ic_favorite_border);
                holder.favIcon.setTag(false);
            }

            // The boolean tag set above holds the current state. Removing tells itemRemoveListener
            // so the host can drop the row; adding only rebinds the list.
            holder.favIcon.setOnClickListener(view -> {
                if ((boolean) holder.favIcon.getTag()) {
                    holder.favIcon.setImageResource(R.drawable.ic_favorite_border);
                    holder.favIcon.setTag(false);
                    Util.removeFavFromDB(mcontext, "" + product.productId);
                    Toast.makeText(mcontext, mcontext.getResources().getString(R.string.item_removed_from_fav), Toast.LENGTH_SHORT).show();
                    if (itemRemoveListener != null) {
                        itemRemoveListener.onItemRemoved(product.productId);
                    }
                } else {
                    holder.favIcon.setImageResource(R.drawable.ic_favorite);
                    holder.favIcon.setTag(true);
                    Util.addFavOnDB(mcontext, product);
                    Toast.makeText(mcontext, mcontext.getResources().getString(R.string.item_added_to_fav), Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                }
            });

            // The default product image, loaded by Glide below; the spinner callbacks also write
            // imageUrl.
            imageUrl[0] = Util.getProductImageUrl(mcontext, product, 0);

            holder.title.setText(product.title);

            // A single space replaces an empty description so a recycled row does not keep the
            // previous product's text.
            if (!TextUtils.isEmpty(product.longDescription))
                holder.product_desc.setText(product.longDescription);
            else
                holder.product_desc.setText(" ");
            // A bundle is productType "B" with catalogCode "D", "P" or "B". Bundles show their
            // MRP, and only when bundleProductGroups is present; other products show the formatted
            // web price.
            if (product.productType.equals("B") && product.catalogCode.equals("D") || product.productType.equals("B") && product.catalogCode.equals("P") || product.productType.equals("B") && product.catalogCode.equals("B")) {
                if (product.bundleProductGroups != null) {
                    holder.price.setText(" " + product.getMrp());

                }
            } else {
                holder.price.setText(" " + Utilities.getPriceDisplayText(product.getWebPrice()));
            }
            // Bundles and products with derived sizes get the customise label, because their add
            // button opens a detail screen instead of adding straight to the cart.
            if (product.productType.equals("B") && product.catalogCode.equals("D") || product.productType.equals("B") && product.catalogCode.equals("P") || product.productType.equals("B") && product.catalogCode.equals("B")) {
                holder.add_btn.setText(mcontext.getString(R.string.cust_add));
            } else {
                if (product.finalSizes != null && product.finalSizes.size() > 0) {
                    holder.add_btn.setText(mcontext.getString(R.string.cust_add));
                } else {
                    holder.add_btn.setText(mcontext.getString(R.string.add));
                }
            }
            // Only the first cart entry with this product id is checked. A missing entry or a
            // quantity of zero shows the add button instead of the stepper.
            if (cartList != null && cartList.size() > 0) {
                Cart cartExists = getProductExistsInCart(product.productId);
                updateUI(holder, cartExists);

            } else
                updateUI(holder, new Cart());

            // For bundles, plus opens a bottom sheet seeded from getCartObject and rebinds the
            // list when the sheet reports back. For other products it adds one bulkQuantity of the
            // selected variant.
            holder.add.setOnClickListener(view -> {
                if (product.productType.equals("B") && product.catalogCode.equals("D") || product.productType.equals("B") && product.catalogCode.equals("P") || product.productType.equals("B") && product.catalogCode.equals("B")) {

                    PLPBottomSheetDialog plpBottomSheetDialog = new PLPBottomSheetDialog(product.title, product.productId, getCartObject(holder, product, 0),"plus",(counter) -> {
                        notifyDataSetChanged();
                    });
                    plpBottomSheetDialog.setCancelable(true);
                    plpBottomSheetDialog.show(((FragmentActivity) mcontext).getSupportFragmentManager(), "");
                } else
                    updateUIForCart(holder, product, selectedVariantId[0], OnCartChangedListener.ActionType.INCREMENT);
            });

            // Minus always goes through updateUIForCart, which subtracts one bulkQuantity from the
            // matching cart entry.
            holder.minus.setOnClickListener(view -> updateUIForCart(holder, product, selectedVariantId[0], OnCartChangedListener.ActionType.DECREMENT));

            // Bundles open their detail screen by tag and sized products open the product detail
            // screen. Other products are added directly: a null action makes updateUIForCart set
            // the quantity to bulkQuantity and call addToCart.
            holder.add_btn.setOnClickListener(view -> {
                if (product.productType.equals("B") && product.catalogCode.equals("D") || product.productType.equals("B") && product.catalogCode.equals("P") || product.productType.equals("B") && product.catalogCode.equals("B")) {
                    if (product.tags != null) {
                        navigationPDP(holder, product);
                    } else {
                        Intent intent = new Intent(mcontext, BundleProductDetailsActivity.class);
                        intent.putExtra("productId", product.productId);
                        mcontext.startActivity(intent);
                    }
                } else {
                    if (product.finalSizes != null && product.finalSizes.size() > 0) {
                        Intent intent = new Intent(mcontext, ProductDetailActivity.class);
                        intent.putExtra("productId", product.productId);
                        mcontext.startActivity(intent);
                    } else {
                        updateUIForCart(holder, product, selectedVariantId[0], null);
                    }
                }
            });


            // Falls back to the pizza drawable when the image URL fails to load.
            Glide.with(mcontext)
                    .load(imageUrl[0])
                    .fitCenter()
                    .error(R.drawable.pizza)
                    .into(holder.imageView);

            // Tapping the row body follows the same bundle routing as the add button, but opens
            // the product detail screen for every non-bundle, even without sizes.
            holder.main_lyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (product.productType.equals("B") && product.catalogCode.equals("D") || product.productType.equals("B") && product.catalogCode.equals("P") || product.productType.equals("B") && product.catalogCode.equals("B")) {
                        if (product.tags != null) {
                            navigationPDP(holder, product);
                        } else {
                            Intent intent = new Intent(mcontext, BundleProductDetailsActivity.class);
                            intent.putExtra("productId", product.productId);
                            mcontext.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(mcontext, ProductDetailActivity.class);
                        intent.putExtra("productId", product.productId);
                        mcontext.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Starts one detail activity for each recognised tag, compared without case. A product with
     * two recognised tags starts two screens; with none, nothing starts.
     */
    private void navigationPDP(ProductViewHolder holder, ProductDetails product) {
        if (product.tags != null) {
            for (int i = 0; i < product.tags.size(); i++) {
                if (product.tags.get(i).equalsIgnoreCase("Pizza")) {
                    Intent intent = new Intent(mcontext, BundleProductDetailsActivity.class);
                    intent.putExtra("productId", product.productId);
                    mcontext.startActivity(intent);
                } else if (product.tags.get(i).equalsIgnoreCase("Deals")) {
                    Intent intent = new Intent(mcontext, ComboProductDetailsActivity.class);
                    intent.putExtra("productId", product.productId);
                    mcontext.startActivity(intent);
                } else if (product.tags.get(i).equalsIgnoreCase("Meterbypizza")) {
                    Intent intent = new Intent(mcontext, PizzaByMeterDetailsActivity.class);
                    intent.putExtra("productId", product.productId);
                    mcontext.startActivity(intent);
                } else if (product.tags.get(i).equalsIgnoreCase("GrandPizza")) {
                    Intent intent = new Intent(mcontext, GrandPizzaDetailsActivity.class);
                    intent.putExtra("productId", product.productId);
                    mcontext.startActivity(intent);
                }
            }
        }

    }


    /**
     * Builds the Cart handed to the bundle bottom sheet and reports it to onCartChangedListener.
     * Unlike updateUIForCart, it changes no quantity and calls neither method of
     * onAddToCartListener. The loop stops at the first entry with this product id and a positive
     * quantity.
     */
    private Cart getCartObject(ProductViewHolder holder, ProductDetails product, int selectedVariantId) {
        Cart cartObject = null;
        for (Cart cart : cartList) {
            cartObject = new Cart();
            if (cart.ProductId == product.productId && cart.Quantity > 0) {
                cartObject = cart;
                break;
            }
        }
        int bulkQuantity = product.bulkQuantity;

        //create new cart if user adding that product for the first time.
        if (cartObject == null) {
            cartObject = new Cart();
            cartObject.description = product.title;
            cartObject.ProductId = product.productId;
            cartObject.VariantProductId = selectedVariantId;
            cartObject.setWebPrice(Float.parseFloat(String.valueOf(product.getWebPrice())));
            cartObject.MRP = Float.parseFloat(String.valueOf(product.getMrp()));
            cartObject.Quantity = bulkQuantity;
            cartObject.ProductImage = Util.getProductDetailImageUrl(mcontext, product);
            cartObject.Inventory = product.stockAlertQuantity;
            cartObject.status = "A";
            cartObject.CartReferenceKey = "00000000-0000-0000-0000-000000000000";
        }

        cartObject.isSync = false;
        cartObject.status = "U";
        cartObject.bulkQuantity = product.bulkQuantity;
        cartObject.isSync = false;
        if (onCartChangedListener != null)
            onCartChangedListener.setCartClickListener(holder.getAdapterPosition(), cartObject);

        return cartObject;
    }

    /**
     * Maps a sticker alignment code to Gravity flags: "TL" is top-left, "TR" top-right, "BL"
     * bottom-left and "BR" bottom-right. Any other code gives NO_GRAVITY, and a null alignment
     * throws in the String switch.
     */
    private int getGravity(ConfigTagModel configTagModel) {
        switch (configTagModel.alignment) {
            case "TL":
                return Gravity.LEFT | Gravity.TOP;
            case "TR":
                return Gravity.RIGHT | Gravity.TOP;
            case "BL":
                return Gravity.LEFT | Gravity.BOTTOM;
            case "BR":
                return Gravity.RIGHT | Gravity.BOTTOM;
            default:
                return Gravity.NO_GRAVITY;
        }
    }

    /**
     * Reads the "OfferStickers" config property as a JSON array of ConfigTagModel and returns the
     * first entry whose Id is among the given tags. It returns null when the property is missing,
     * parses to an empty list, or nothing matches.
     */
    private ConfigTagModel containsInList(List<String> tags) {
        String tagsInfo = DataUtils.getConfigProperty(mcontext, "OfferStickers");
        if (tagsInfo != null) {
            Type type = new TypeToken<List<ConfigTagModel>>() {
            }.getType();
            List<ConfigTagModel> list = new Gson().fromJson(tagsInfo, type);
            if (list != null && list.size() > 0) {
                for (ConfigTagModel configTagModel : list) {
                    if (tags.contains(configTagModel.Id))
                        return configTagModel;
                }
            }
        }
        return null;
    }

    /**
     * Finds this product's cart entry with a positive quantity, or builds a new one at
     * bulkQuantity, then applies the action and routes the result to onAddToCartListener. With
     * bulkQuantity 2 and an entry at 4, INCREMENT gives 6 and calls updateCart with "plus";
     * DECREMENT gives 2 with "minus".
     */
    private void updateUIForCart(ProductViewHolder holder, ProductDetails product, int selectedVariantId, OnCartChangedListener.ActionType actionType) {
        Cart cartObject = null;
        // The loop does not stop early, so when several entries match, the last one is used.
        for (Cart cart : cartList) {
            if (cart.ProductId == product.productId && cart.Quantity > 0) {
                cartObject = new Cart();
                cartObject = cart;
            }
        }
        int bulkQuantity = product.bulkQuantity;

        //create new cart if user adding that product for the first time.
        if (cartObject == null) {
            cartObject = new Cart();
            cartObject.description = product.title;
            cartObject.ProductId = product.productId;
            cartObject.VariantProductId = selectedVariantId;
            cartObject.setWebPrice(Float.parseFloat(String.valueOf(product.getWebPrice())));
            cartObject.MRP = Float.parseFloat(String.valueOf(product.getMrp()));
            cartObject.Quantity = bulkQuantity;
            cartObject.ProductImage = Util.getProductDetailImageUrl(mcontext, product);
            cartObject.Inventory = product.stockAlertQuantity;
            cartObject.status = "A";
            cartObject.CartReferenceKey = "00000000-0000-0000-0000-000000000000";
        }

        cartObject.isSync = false;
        // A null action sets the quantity to bulkQuantity and status to "A" even when an existing
        // entry was found. The change then reaches addToCart instead of updateCart and is reported
        // as an increment.
        if (actionType != null) {
            cartObject.status = "U";
            cartObject.Quantity = actionType == OnCartChangedListener.ActionType.INCREMENT ? cartObject.Quantity + bulkQuantity : cartObject.Quantity - bulkQuantity;
        } else {
            actionType = OnCartChangedListener.ActionType.INCREMENT;
            cartObject.Quantity = bulkQuantity;
            cartObject.status = "A";
        }
        cartObject.bulkQuantity = product.bulkQuantity;
        cartObject.isSync = false;
        // Status "U" selects updateCart and status "A" selects addToCart. Either way,
        // onCartChangedListener receives the holder's current adapter position.
        if (cartObject.status.equalsIgnoreCase("U")) {
            if (onAddToCartListener != null)
                onAddToCartListener.updateCart(cartObject, actionType == OnCartChangedListener.ActionType.INCREMENT ? "plus" : "minus");
        } else {
            if (onAddToCartListener != null)
                onAddToCartListener.addToCart(cartObject);
        }
        if (onCartChangedListener != null)
            onCartChangedListener.setCartClickListener(holder.getAdapterPosition(), cartObject);

    }

    /**
     * Returns the first attribute whose id matches exactly, or null.
     */
    private ProductDetails.ProductAttributes getAttribute(List<ProductDetails.ProductAttributes> list, String attributeId) {
        for (ProductDetails.ProductAttributes productAttributes : list) {
            if (productAttributes.attributeId.equals(attributeId))
                return productAttributes;
        }

        return null;
    }

    /**
     * Shows the icon only when the attribute with the given id says "Veg" or "NonVeg", compared
     * without case. Any other value, a missing attribute or a null attribute list hides it.
     */
    private void updateVegNonvegIcon(ImageView view, ProductDetails product) {
        if (product.productAttributes != null) {
            ProductDetails.ProductAttributes productAttributes = getAttribute(product.productAttributes, "CU00388406-004");
            if (productAttributes != null) {
                if (productAttributes.attributeValue.equalsIgnoreCase("Veg")) {
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.ic_veg_mark);
                } else if (productAttributes.attributeValue.equalsIgnoreCase("NonVeg")) {
                    view.setVisibility(View.VISIBLE);
                    view.setImageResource(R.drawable.ic_veg_mark);
                } else {
                    view.setVisibility(View.GONE);
                }
            } else {
                view.setVisibility(View.GONE);
            }
        } else
            view.setVisibility(View.GONE);
    }

    /**
     * Each cart entry in turn sets either the stepper or the add button. A matching entry with a
     * positive quantity also writes its quantity into the text.
     */
    private void updateUI(ProductViewHolder holder, List<Cart> cartList, int productId) {
        for (Cart cart : cartList) {
            if (cart != null && cart.ProductId == productId && cart.Quantity > 0) {
                holder.qtyLayout.setVisibility(View.VISIBLE);
                holder.addbtn.setVisibility(View.GONE);
                holder.qty.setText(cart.Quantity + "");
            } else {
                holder.qtyLayout.setVisibility(View.GONE);
                holder.addbtn.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Returns the first entry with this product id whatever its quantity, or null.
     */
    private Cart getProductExistsInCart(int productId) {
        for (Cart cart : cartList) {
            if (cart.ProductId == productId) {
                return cart;
            }
        }
        return null;
    }

    /**
     * A null cart or a non-positive quantity shows the add button; otherwise the stepper shows the
     * quantity.
     */
    private void updateUI(ProductViewHolder holder, Cart cart) {
        if (cart != null && cart.Quantity > 0) {
            holder.qtyLayout.setVisibility(View.VISIBLE);
            holder.addbtn.setVisibility(View.GONE);
            holder.qty.setText(cart.Quantity + "");
        } else {
            holder.qtyLayout.setVisibility(View.GONE);
            holder.addbtn.setVisibility(View.VISIBLE);

        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return data != null ? data.size() : 0;
    }

    /**
     * Rebinds every row so each stepper matches the new cart snapshot.
     */
    public void refresh(List<Cart> list) {
        this.cartList = list;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the RecyclerView, so call addAll or a notify method afterwards. A null list
     * stays null, and a later addAll would then throw.
     */
    public void clear() {
        if (this.data != null)
            this.data.clear();
    }

    /**
     * Appends and rebinds; called after clear, it replaces the contents.
     */
    public void addAll(ArrayList<FavModel> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Writes each favourite that has cached product JSON into the local cart with its stored
     * variant id, skipping favourites whose details have not loaded, then opens checkout. Checkout
     * opens even when some items are refused for stock. An empty or null list does nothing.
     */
    public void addAllToCart() {
        if (this.data != null && this.data.size() > 0) {
            for (FavModel favModel : this.data) {
                if (favModel.productJson == null)
                    continue;
                addProductToCart(ParseUtils.getGson().fromJson(favModel.productJson, ProductDetails.class), favModel.variantId);
            }
            Intent intent = new Intent(mcontext, CheckoutActivity.class);
            mcontext.startActivity(intent);
        }
    }

    /**
     * Unlike updateUIForCart, this reads and writes the cart table directly through DBUtil, keyed
     * by product id and variant id, and posts a CartUpdateEvent instead of calling the listeners.
     */
    private void addProductToCart(ProductDetails product, int selectedVariantId) {
        int bulkQuantity = product.bulkQuantity;
        Cart cartObject = DBUtil.get(mcontext).getCartItem("" + product.productId, "" + selectedVariantId);

        //create new cart if user adding that product for the first time.
        if (cartObject == null) {
            cartObject = new Cart();
            cartObject.description = product.title;
            cartObject.ProductId = product.productId;
            cartObject.VariantProductId = selectedVariantId;
            cartObject.setWebPrice(Float.parseFloat(String.valueOf(product.getWebPrice())));
            cartObject.MRP = Float.parseFloat(String.valueOf(product.getMrp()));
            cartObject.Quantity = 0;
            cartObject.ProductImage = Util.getProductDetailImageUrl(mcontext, product);
            cartObject.Inventory = product.stockAlertQuantity;
            cartObject.status = "A";
        }

        cartObject.isSync = false;
        // A new entry starts at zero, then becomes bulkQuantity with status "A"; an existing entry
        // grows by bulkQuantity with status "U". With bulkQuantity 2 and 3 already stored, the new
        // quantity is 5.
        if (cartObject.Quantity != 0) {
            cartObject.Quantity += bulkQuantity;
            cartObject.status = "U";
        } else {
            cartObject.Quantity = bulkQuantity;
            cartObject.status = "A";
        }
        cartObject.bulkQuantity = product.bulkQuantity;
        OnCartChangedListener.ActionType actionType = OnCartChangedListener.ActionType.INCREMENT;
        if (actionType == OnCartChangedListener.ActionType.INCREMENT) {
            // Variant id 0 is checked against the product's stock, any other id against that
            // variant's stock. The variant stock is 0 when the id is not found, which refuses any
            // positive quantity. With stock 5 and a new quantity of 6, the alert shows and nothing
            // is saved.
            if (selectedVariantId == 0) {
                if (cartObject.Quantity > product.stock) {
                    showInventryMsg(product.stock);
                    return;
                }
            } else if (cartObject.Quantity > getVariantStock(product, selectedVariantId)) {
                showInventryMsg(product.stock);
                return;
            }
        }
        // A positive row id means the entry came from the database, so it is updated; otherwise it
        // is inserted.
        if (cartObject._id > 0) {
            DBUtil.get(mcontext).updateCartData(cartObject);
        } else {
            DBUtil.get(mcontext).addCartItem(cartObject);
        }
        EventBus.getDefault().post(new CartUpdateEvent());
    }

    /**
     * Loads one favourite's details in the background and draws them into the row that asked for
     * them. The holder is held weakly so a pending request does not keep a recycled view
     * reachable.
     */
    class UpdateWithBGThread {
        private final WeakReference<ProductViewHolder> data;

        public UpdateWithBGThread(ProductViewHolder holder, FavModel favModelFinal) {
            this.data = new WeakReference<>(holder);
            RestClient.get((Context) mcontext).new NetworkTask<>(ProductDetailsRes.class, Http.GET).setOnPostCallBack(r -> {
                if (r != null) {
                    if (r.resource != null) {
                        // The holder may have been cleared by the time the response arrives. In
                        // that case, or when the holder now shows another favourite, the result is
                        // dropped and not rendered.
                        ProductViewHolder viewHolder = data.get();
                        int position = viewHolder != null ? viewHolder.getAdapterPosition() : RecyclerView.NO_POSITION;
                        if (data != null && viewHolder != null && position != RecyclerView.NO_POSITION
                                && position < FavAdapter.this.data.size() && FavAdapter.this.data.get(position) == favModelFinal) {
                            // Each returned product is cached as JSON on the favourite, so later
                            // binds and addAllToCart skip the network, and is then drawn in turn.
                            // With several products, the last one drawn stays on screen.
                            for (ProductDetails product : r.resource) {
                                favModelFinal.productJson = ParseUtils.getGson().toJson(product);
                                updateValues(viewHolder, product, favModelFinal);

                            }
                        }
                    }
                }
            }).run(APIConstants.getV3FrontApi("products/" + favModelFinal.productId, APIHelper.getDefaultParam(mcontext, GetPathMaker.init())));
        }
    }

    /**
     * Looks up all row views once at creation so binding does not search the layout again.
     */
    static class ProductViewHolder extends RecyclerView.ViewHolder {
        public TextView price;
        public View addbtn;
        public Button add_btn;
        public TextView title;
        public ImageView imageView;
        public TextView qty;
        public TextView tvQuantity;
        public CardView parent_lyt;
        private final Spinner variantSpinner;
        private final Spinner variant_spinner_1;
        public ImageView favIcon;
        public TextView product_desc;
        public Button customize_btn;
        View rootLayout;
        View main_lyt;
        View qtyLayout;
        View add;
        View minus;
        public FrameLayout main_parent_lyt;


        public ProductViewHolder(View view) {
            super(view);
            this.rootLayout = view;
            price = view.findViewById(R.id.productPrice);
            addbtn = view.findViewById(R.id.addbtn);
            add_btn = view.findViewById(R.id.add_btn);
            title = view.findViewById(R.id.title);
            imageView = view.findViewById(R.id.imageview);
            main_lyt = view.findViewById(R.id.main_lyt);
            main_parent_lyt = view.findViewById(R.id.main_parent_lyt);
            parent_lyt = view.findViewById(R.id.parent_lyt);
            qtyLayout = view.findViewById(R.id.qty_layout);
            add = view.findViewById(R.id.add);
            minus = view.findViewById(R.id.minus);
            qty = view.findViewById(R.id.qty);
            variantSpinner = view.findViewById(R.id.variant_spinner);
            variant_spinner_1 = view.findViewById(R.id.variant_spinner_1);
            favIcon = view.findViewById(R.id.favIcon);
            product_desc = view.findViewById(R.id.product_desc);
            customize_btn = view.findViewById(R.id.customize_btn);
        }
    }

    public void setOnCartChangedListener(OnCartChangedListener cartChangedListener) {
        onCartChangedListener = cartChangedListener;
    }

    /**
     * After a product's favourite is removed from the database, this listener receives its product
     * id, so the host can drop the row.
     */
    public void setFavRemoveListener(ItemRemoveListener cartChangedListener) {
        itemRemoveListener = cartChangedListener;
    }

    /**
     * Receives the row's adapter position and the Cart built for it after each cart action handled
     * by updateUIForCart or getCartObject.
     */
    public static interface OnCartChangedListener {
        void setCartClickListener(int position, Cart noOfItems);

        static enum ActionType {
            INCREMENT, DECREMENT
        }
    }

    public static interface ItemRemoveListener {
        void onItemRemoved(int productId);
    }

    /**
     * addToCart receives new entries with status "A"; updateCart receives "U" entries with "plus"
     * or "minus".
     */
    public static interface OnAddToCartListener {
        void addToCart(Cart cartObject);

        void updateCart(Cart cartObject, String action);
    }

    public void setOnAddToCartListener(OnAddToCartListener cartChangedListener) {
        onAddToCartListener = cartChangedListener;
    }

    /**
     * Turns raw variants into a size list and a per-size colour map on the product. The size group
     * is the first non-empty property group in HashMap iteration order, which HashMap does not
     * fix. With exactly two property groups, colours are paired to sizes; otherwise each size only
     * takes ids and prices from the variants carrying its value.
     */
    private void handleVariants(ProductDetails product, Spinner variantSpinner) {
        List<ProductDetails.ProductVariants> cartVariants = product.productVariants;
        if (cartVariants != null && cartVariants.size() > 0) {
            HashMap<String, ArrayList<ProductDetails.VariantProperties>> sizeList = getAllVariantProperties(cartVariants);
            //logic for sorting based on second level variant.
            int sizeMasterId = 0;
            Set<Map.Entry<String, ArrayList<ProductDetails.VariantProperties>>> entrySet = sizeList.entrySet();
            for (Map.Entry<String, ArrayList<ProductDetails.VariantProperties>> entry : entrySet) {
                if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                    sizeMasterId = entry.getValue().get(0).variantPropertyId;
                    break;
                }
            }
            ArrayList<ProductDetails.VariantProperties> sizeVariants = getSizeVariants(sizeMasterId, sizeList);
            HashMap<String, ArrayList<ProductDetails.VariantProperties>> colorList = new HashMap<>();
            if (sizeList.size() == 2) {
                for (ProductDetails.VariantProperties sizes : sizeVariants) {
                    ArrayList<ProductDetails.VariantProperties> colors = new ArrayList<>();
                    for (ProductDetails.ProductVariants cartVariantProduct : cartVariants) {
                        // fetchPos counts how many of this variant's properties have matched the
                        // size so far. A non-matching property becomes a colour only when it comes
                        // after the single matching one. For variant 101 with properties Size L
                        // then Colour Red, size L gets id 101 and its prices, and Red joins L's
                        // colours.
                        int fetchPos = 0;
                        for (ProductDetails.VariantProperties cartVariantProperty : cartVariantProduct.variantProperties) {
                            if (sizes.variantPropertyValue.equalsIgnoreCase(cartVariantProperty.variantPropertyValue)) {
                                fetchPos++;
                            } else {
                                if (fetchPos == 1) {
                                    // The id and prices are copied onto both the size and the
                                    // colour, so a spinner selection maps straight to a variant
                                    // product id. A size paired with several colours ends up
                                    // holding the last variant's values.
                                    sizes.variantproductid = cartVariantProduct.variantproductid;
                                    sizes.mrp = cartVariantProduct.mrp;
                                    sizes.webPrice = cartVariantProduct.webPrice;
                                    sizes.discount = cartVariantProduct.discount;
                                    cartVariantProperty.variantproductid = cartVariantProduct.variantproductid;
                                    cartVariantProperty.mrp = cartVariantProduct.mrp;
                                    cartVariantProperty.webPrice = cartVariantProduct.webPrice;
                                    cartVariantProperty.discount = cartVariantProduct.discount;
                                    colors.add(cartVariantProperty);
                                }
                            }

                        }
                    }
                    colorList.put(sizes.variantPropertyValue, colors);
                }
            } else {
                // When several variants share a size value, the last one scanned supplies that
                // size's id and prices.
                for (ProductDetails.VariantProperties sizes : sizeVariants) {
                    for (ProductDetails.ProductVariants cartVariantProduct : cartVariants) {
                        for (ProductDetails.VariantProperties cartVariantProperty : cartVariantProduct.variantProperties) {
                            if (sizes.variantPropertyValue.equalsIgnoreCase(cartVariantProperty.variantPropertyValue)) {
                                sizes.variantproductid = cartVariantProduct.variantproductid;
                                sizes.mrp = cartVariantProduct.mrp;
                                sizes.webPrice = cartVariantProduct.webPrice;
                                sizes.discount = cartVariantProduct.discount;
                            }
                        }
                    }
                }
            }

            product.finalColors = colorList;
            product.finalSizes = sizeVariants;
            // Marks the product so updateValues skips this work while the same object is bound
            // again.
            product.isVariantsSorted = true;
        }
    }

    /**
     * Groups variant properties by property name and merges entries with the same value id into
     * one, whose variantproductids lists each variant carrying that value. With variants 101 and
     * 102 both Size L, the "Size" group holds one L entry with ids 101 and 102. Each property is
     * first stamped with its own variant's id, so the kept entry keeps the first variant's id.
     */
    private HashMap<String, ArrayList<ProductDetails.VariantProperties>> getAllVariantProperties(List<ProductDetails.ProductVariants> cartVariants) {
        HashMap<String, ArrayList<ProductDetails.VariantProperties>> variantPropertyListHashMap = new HashMap<>();
        for (ProductDetails.ProductVariants productVariants : cartVariants) {
            for (ProductDetails.VariantProperties productVariantProperties : productVariants.variantProperties) {
                productVariantProperties.variantproductid = productVariants.variantproductid;
                if (variantPropertyListHashMap.containsKey(productVariantProperties.variantPropertyName)) {
                    ArrayList<ProductDetails.VariantProperties> variantProperties = variantPropertyListHashMap.get(productVariantProperties.variantPropertyName);
                    ProductDetails.VariantProperties varPro = containsVariantProID(variantProperties, productVariantProperties.variantPropertyValueId);
                    if (varPro == null) {
                        if (productVariantProperties.variantproductids == null) {
                            productVariantProperties.variantproductids = new ArrayList<>();
                        }
                        productVariantProperties.variantproductids.add(productVariantProperties.variantproductid);
                        variantProperties.add(productVariantProperties);
                    } else {
                        if (varPro.variantproductids == null) {
                            varPro.variantproductids = new ArrayList<>();
                        }
                        varPro.variantproductids.add(productVariantProperties.variantproductid);
                    }
                } else {
                    ArrayList<ProductDetails.VariantProperties> list = new ArrayList<>();
                    productVariantProperties.variantproductids = new ArrayList<>();
                    productVariantProperties.variantproductids.add(productVariantProperties.variantproductid);
                    list.add(productVariantProperties);
                    variantPropertyListHashMap.put(productVariantProperties.variantPropertyName, list);
                }
            }
        }
        return variantPropertyListHashMap;
    }

    /**
     * Returns the stock of the variant with the matching id, or 0 when no variant matches or the
     * product has no variants.
     */
    private int getVariantStock(ProductDetails productDetails, int selectedVariantId) {
        List<ProductDetails.ProductVariants> productVariants = productDetails.productVariants;
        if (productVariants != null && productVariants.size() > 0) {
            for (ProductDetails.ProductVariants pc : productVariants) {
                if (selectedVariantId == pc.variantproductid) {
                    return pc.stock;
                }
            }
        }
        return 0;
    }

    /**
     * Shows a fragment dialog when the context can host one, otherwise a short toast.
     */
    private void showInventryMsg(int stock) {
        if (mcontext instanceof FragmentActivity) {
            BaseLoadingFragment.newInstance("Alert", "You cannot add any more quantities for this product!", false, true)
                    .show(((FragmentActivity) mcontext).getSupportFragmentManager(), "TAG");
        } else
            Toast.makeText(mcontext, mcontext.getResources().getString(R.string.you_cannot_add_more_qty), Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the first property whose value id matches, or null.
     */
    private ProductDetails.VariantProperties containsVariantProID(List<ProductDetails.VariantProperties> variantProperties, int id) {
        for (ProductDetails.VariantProperties variantProperty : variantProperties) {
            if (variantProperty.variantPropertyValueId == id)
                return variantProperty;
        }
        return null;
    }

    /**
     * Returns the list of the first non-empty group whose first entry has the given property id,
     * or null when none does.
     */
    private ArrayList<ProductDetails.VariantProperties> getSizeVariants(int sizeMasterId, HashMap<String, ArrayList<ProductDetails.VariantProperties>> size) {
        Set<Map.Entry<String, ArrayList<ProductDetails.VariantProperties>>> entrySet = size.entrySet();
        for (Map.Entry<String, ArrayList<ProductDetails.VariantProperties>> entry : entrySet) {
            if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                ProductDetails.VariantProperties variantPropertyList = entry.getValue().get(0);
                if (variantPropertyList.variantPropertyId == sizeMasterId) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }
}
