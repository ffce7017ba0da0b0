/*
 * Shows a cart as a RecyclerView list of category headers and item rows, which the Cart's isHeader
 * flag tells apart. For bundle items, a row also lists crust and topping names and a price
 * totalled from the bundle contents. Four category ids override that price afterwards. Plus, minus
 * and row taps go to the CartUpdateListener. The edit control fetches the product from the
 * location's product endpoint through RestClient. From the product type, catalog code and tags it
 * then picks which detail activity to open, and passes that activity the product id, the row
 * position and the Cart itself.
 */
package com.altarix.littlecaesars.Adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telverix.functionalframework.businesslayer.models.Cart;
import com.telverix.functionalframework.businesslayer.service.Http;
import com.telverix.functionalframework.util.GetPathMaker;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Activities.BundleProductDetailsActivity;
import com.altarix.littlecaesars.Views.Activities.ComboProductDetailsActivity;
import com.altarix.littlecaesars.Views.Activities.GrandPizzaDetailsActivity;
import com.altarix.littlecaesars.Views.Activities.PizzaByMeterDetailsActivity;
import com.altarix.littlecaesars.Views.Activities.ProductDetailActivity;
import com.altarix.littlecaesars.connection.RestClient;
import com.altarix.littlecaesars.constants.APIConstants;
import com.altarix.littlecaesars.db.DataManager;
import com.altarix.littlecaesars.listener.CartUpdateListener;
import com.altarix.littlecaesars.model.ProductDetails;
import com.altarix.littlecaesars.model.ShowcaseProductsRes;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ParentViewHolder> implements AdapterView.OnItemSelectedListener  {

    private List<Cart> mList;
    private CartUpdateListener cartUpdateListener;
    private Context mContext;
    String imageUrl;
    /**
     * Read once from preferences at construction, so later changes to the guest flag are not seen
     * by this adapter.
     */
    private final Boolean isGuest;
    private float Product_price = 0;

    public CartAdapter(List<Cart> carts, Context context, CartUpdateListener cartListener) {
        this.mContext = context;
        this.cartUpdateListener = cartListener;
        this.mList = carts;
        isGuest = SharedPreferenceUtil.getBoolean(context, "guest_check_in");
    }

    /**
     * Keeps the caller's list by reference, not a copy, and redraws every row.
     */
    public void updateData(List<Cart> cartList) {
        this.mList = cartList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ParentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 is the header value returned by getItemViewType, so the two methods must
        // agree.
        if (viewType == 0)
            return new CartAdapter.HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_item_header, parent, false));
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cartfruitlist, parent, false);
        return new CartAdapter.CartViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        if (mList.get(position).isHeader) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull ParentViewHolder parentViewHolder, int position) {
        final Cart cart = mList.get(position);
        boolean isFree = cart.IsFreeProduct;
        if (parentViewHolder instanceof CartViewHolder) {
            CartViewHolder holder = (CartViewHolder) parentViewHolder;
            this.imageUrl = cart.ProductImage;
            // Normalise the image URL: force https, request a larger size and drop any ";..." suffix
            try {
                if (!imageUrl.contains("https:")) {
                    imageUrl = "https:" + imageUrl;
                }
                if (imageUrl.contains("width=100,height=100")) {
                    imageUrl = imageUrl.replace("width=100,height=100", "width=200,height=200");
                }
                int index = imageUrl.indexOf(";");
                if (index != -1) {
                    imageUrl = imageUrl.substring(0, index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Every property is set on both branches because holders are recycled. A free item
            // hides minus as INVISIBLE and plus as GONE, and shows "Free" at 18sp in place of the
            // count at 14sp.
            holder.fMinus.setVisibility(isFree ? View.INVISIBLE : View.VISIBLE);
            holder.FfPlus.setVisibility(isFree ? View.GONE : View.VISIBLE);
            holder.tvQuantity.setText(isFree ? "Free    " : cart.Quantity + "");
            holder.tvQuantity.setTextSize(isFree ? 18 : 14);
            holder.title.setText(cart.description);
            float mrp = cart.MRP;
            float webPrice = cart.getWebPrice();
            holder.itemView.setOnClickListener(v -> {
               if (cartUpdateListener != null) {
                   cartUpdateListener.navigateToProductDetail(cart);
               }
            });

            // Bundle items show their contents and a summed price; plain items show their own
            // formatted web price and hide the toppings line.
            if (cart.BundleCartItems != null) {
                holder.toppings.setVisibility(View.VISIBLE);
                List<String> strings = new ArrayList<>();
                float price = 0;
                // Sum bundle item prices and collect crust / topping names
                for (int i = 0; i < cart.BundleCartItems.size(); i++) {
                    // Items whose Por is "w" are left out of the sum. Example: bundle items of
                    // 10.0 (Por "x"), 2.5 (Por "w") and 1.5 (Por "x") total 11.5.
                    if(!cart.BundleCartItems.get(i).Por.equals("w")) {
                         price += cart.BundleCartItems.get(i).getWebPrice();
                    }
                    // The primary item adds only its crust values, matched to R.string.crust
                    // ignoring case, while every other item adds its description. So a pizza with
                    // crust "Thin" and items "Olives" and "Ham" reads "Thin, Olives, Ham".
                    if (cart.BundleCartItems.get(i).IsPrimaryProduct) {
                        if (cart.BundleCartItems.get(i).VariantsInfo != null) {
                            for (int j = 0; j < cart.BundleCartItems.get(i).VariantsInfo.size(); j++) {
                                if (cart.BundleCartItems.get(i).VariantsInfo.get(j).PropertyName.equalsIgnoreCase(mContext.getResources().getString(R.string.crust))) {
                                    strings.add(cart.BundleCartItems.get(i).VariantsInfo.get(j).Value);
                                }
                            }
                        }
                    } else {
                        strings.add(cart.BundleCartItems.get(i).description);
                    }
                }
                String toppingsP = TextUtils.join(", ", strings);
                // This total is shown as a raw float, such as " 11.5", not through
                // Utilities.getPriceDisplayText.
                holder.price.setText(" " + price);
                holder.toppings.setText(toppingsP);
            } else {
                holder.price.setText(" " + Utilities.getPriceDisplayText(cart.getWebPrice()));
                holder.toppings.setVisibility(View.GONE);
            }
            // These checks run after the bundle branch, so for these four category ids they
            // replace its price text. Three of them show the item's own web price, and one shows
            // getDealsPrice. A null CategoryId throws here.
            if(cart.CategoryId.equalsIgnoreCase("CU00222196"))
                holder.price.setText(" " + Utilities.getPriceDisplayText(cart.getWebPrice()));
            if(cart.CategoryId.equalsIgnoreCase("CU00222194"))
                holder.price.setText(" " + Utilities.getPriceDisplayText(getDealsPrice(cart)));
            if(cart.CategoryId.equalsIgnoreCase("CU00222200")){
                holder.price.setText(" " + Utilities.getPriceDisplayText(cart.getWebPrice()));
            }
            if(cart.CategoryId.equalsIgnoreCase("CU00223065")){
                holder.price.setText(" " + Utilities.getPriceDisplayText(cart.getWebPrice()));
            }
            // The first variant value, when present, becomes the subtitle; otherwise it is empty.
            if (cart.VariantsInfo != null && cart.VariantsInfo.size() > 0)
                holder.tvDescription.setText(cart.VariantsInfo.get(0).Value);
            else
                holder.tvDescription.setText("");

            // The listener gets the cart, the action "minus" or "plus", and the position as it was
            // at bind time.
            holder.fMinus.setOnClickListener(v -> {
                if (cartUpdateListener != null) {
                    cartUpdateListener.updateCartProduct(cart, "minus", position);
                }
            });
            holder.FfPlus.setOnClickListener(v -> {
                if (cartUpdateListener != null) {
                    cartUpdateListener.updateCartProduct(cart, "plus", position);
                }
            });

            // Reads the row from mList when clicked, using the bound position, not the captured
            // cart, so it sees whatever list is current then.
            holder.edit.setOnClickListener(v -> {
                getproductDetails(mList.get(position), position);
            });

            // If the load fails, the row shows the pizza drawable.
            Glide.with(mContext)
                    .load(imageUrl)
                    .fitCenter()
                    .error(R.drawable.pizza)
                    .into(holder.imageView);


        }else if (parentViewHolder instanceof CartAdapter.HeaderHolder) {
            HeaderHolder holder = (HeaderHolder) parentViewHolder;
            if (holder.headerName != null) {
                holder.headerName.setText("");
                DataManager.get().getCatName(mContext, cart.CategoryId, holder.headerName);
            }
        }


    }

    /**
     * Adds the item's own web price to every bundle item's web price, with no Por filter. Example:
     * 8.0 + 2.0 + 1.5 = 11.5. BundleCartItems must be non-null here, or the loop throws.
     */
    private float getDealsPrice(Cart cart){
        float price = cart.getWebPrice();
        for (int i =0; i < cart.BundleCartItems.size(); i++){
            price = price +  cart.BundleCartItems.get(i).getWebPrice();
        }
        return price;
    }

    /**
     * Builds the query with post details off, products on and the saved language code. It calls
     * the loc-products endpoint for the saved LocationID and this ProductId. A null response or
     * resource shows a toast; otherwise the result is formatted for the product detail page and
     * its first entry goes to navigateTOpdp, with poism passed through as the position.
     */
    private void getproductDetails(Cart cart, int poism) {

        GetPathMaker getPathMaker = GetPathMaker.init();
        getPathMaker.addElement("include-post-details", "false");
        getPathMaker.addElement("include-products", "true");
        getPathMaker.addElement("language-code", SharedPreferenceUtil.getString(mContext, SharedPreferenceUtil.LANGUAGE_CODE));

        RestClient.get(mContext).new NetworkTask<Void, ShowcaseProductsRes>(ShowcaseProductsRes.class, Http.GET) {

            @Override
            protected void onPostExecute(ShowcaseProductsRes productDetailTOs) {
                super.onPostExecute(productDetailTOs);

                if (productDetailTOs == null || productDetailTOs.resource == null) {
                    Toast.makeText(CartAdapter.this.mContext, CartAdapter.this.mContext.getResources().getString(R.string.product_details_not_available), Toast.LENGTH_SHORT).show();
                    return;
                }
                productDetailTOs.PDPformate(CartAdapter.this.mContext);

                ProductDetails productDetail = new ProductDetails();
                productDetail = productDetailTOs.resources.get(0);
                navigateTOpdp(productDetail, cart, poism);
            }
        }.run(APIConstants.getV3FrontApi("locations/"+ SharedPreferenceUtil.getInt(mContext, "LocationID") +"/loc-products/"+ cart.ProductId+"?", getPathMaker));
    }

    /**
     * A product of type "B" with catalog code "D", "P" or "B" counts as a bundle. With tags it is
     * routed by tag; without tags it opens BundleProductDetailsActivity. Any other product opens
     * ProductDetailActivity, which gets no position extra.
     */
    private void navigateTOpdp(ProductDetails productDetail, Cart cart, int position){
        if ((productDetail.productType.equals("B") && productDetail.catalogCode.equals("D")) || (productDetail.productType.equals("B") && productDetail.catalogCode.equals("P"))
                || (productDetail.productType.equals("B") && productDetail.catalogCode.equals("B"))) {
            if (productDetail.tags != null) {
                navigationPDP(productDetail, cart, position);
            } else {
                Intent intent = new Intent(mContext, BundleProductDetailsActivity.class);
                intent.putExtra("productId", productDetail.productId);
                intent.putExtra("position", position);
                // The Cart is sent as an extra, so it must be Serializable or Parcelable.
                intent.putExtra("CARTOBJECT", cart);
                mContext.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(mContext, ProductDetailActivity.class);
            intent.putExtra("productId", productDetail.productId);
            intent.putExtra("CARTOBJECT", cart);
            mContext.startActivity(intent);
        }
    }

    /**
     * Checks every tag, and each tag that matches, ignoring case, starts its own activity. Pizza
     * goes to BundleProductDetailsActivity, Deals to ComboProductDetailsActivity, Meterbypizza to
     * PizzaByMeterDetailsActivity and GrandPizza to GrandPizzaDetailsActivity. A product whose
     * tags match none of these opens nothing.
     */
    private void navigationPDP(ProductDetails productDetails, Cart cart ,int position) {
        if (productDetails.tags != null) {
            for (int i = 0; i < productDetails.tags.size(); i++) {
                if(productDetails.tags.get(i).equalsIgnoreCase("Pizza")){
                    Intent intent = new Intent(mContext, BundleProductDetailsActivity.class);
                    intent.putExtra("productId", productDetails.productId);
                    intent.putExtra("position", position);
                    intent.putExtra("CARTOBJECT", cart);
                    mContext.startActivity(intent);
            }else if(productDetails.tags.get(i).equalsIgnoreCase("Deals")){
                    Intent intent = new Intent(mContext, ComboProductDetailsActivity.class);
                    intent.putExtra("productId", productDetails.productId);
                    intent.putExtra("position", position);
                    intent.putExtra("CARTOBJECT", cart);
                    mContext.startActivity(intent);
            }else if(productDetails.tags.get(i).equalsIgnoreCase("Meterbypizza")) {
                    Intent intent = new Intent(mContext, PizzaByMeterDetailsActivity.class);
                    intent.putExtra("productId", productDetails.productId);
                    intent.putExtra("position", position);
                    intent.putExtra("CARTOBJECT", cart);
                    mContext.startActivity(intent);
            }else if(productDetails.tags.get(i).equalsIgnoreCase("GrandPizza")) {
                    Intent intent = new Intent(mContext, GrandPizzaDetailsActivity.class);
                    intent.putExtra("productId", productDetails.productId);
                    intent.putExtra("position", position);
                    intent.putExtra("CARTOBJECT", cart);
                    mContext.startActivity(intent);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList != null ? mList.size() : 0;
    }

    public void refresh(List<Cart> cartList) {
        this.mList = cartList;
        notifyDataSetChanged();
    }

    /**
     * Swaps in a fresh empty list without sending any change notification.
     */
    public void clear() {
        this.mList = new ArrayList<>();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

        static class CartViewHolder extends ParentViewHolder {
        public TextView price;
        public TextView toppings;
        public Button addbtn;
        public LinearLayout lyt_count;
        public TextView title;
        public TextView tvSize;
        public TextView tvSizeTitle;
        public TextView tvColor;
        public TextView tvColorTitle;
        public ImageView imageView;
        public TextView tvQuantity;
        public TextView edit;
        public FrameLayout fMinus;
        public FrameLayout FfPlus;
        public TextView tvDescription;

        public CartViewHolder(@NonNull View itemView) {
            super(itemView);
            price = (TextView) itemView.findViewById(R.id.price);
            addbtn = (Button) itemView.findViewById(R.id.addbtn);
            // edit is looked up without a cast; the field's TextView type sets what findViewById
            // returns.
            edit =  itemView.findViewById(R.id.edit);
            lyt_count = (LinearLayout) itemView.findViewById(R.id.lyt_count);
            title = (TextView) itemView.findViewById(R.id.title);
            toppings = (TextView) itemView.findViewById(R.id.toppings);
            imageView = (ImageView) itemView.findViewById(R.id.imageview);
            tvQuantity = (TextView) itemView.findViewById(R.id.tvQuantity);
            fMinus = (FrameLayout) itemView.findViewById(R.id.fMinus);
            FfPlus = (FrameLayout) itemView.findViewById(R.id.fPlus);
            tvDescription = (TextView) itemView.findViewById(R.id.description);
        }
    }

    static class HeaderHolder extends ParentViewHolder {

        public TextView headerName;

        public HeaderHolder(@NonNull View itemView) {
            super(itemView);
            headerName = itemView.findViewById(R.id.headerName);
        }
    }

    static class ParentViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public ParentViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
