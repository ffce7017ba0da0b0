/*
 * Shows a cart as a RecyclerView list that mixes category header rows with item rows, chosen per
 * entry by the Cart's isHeader flag. Item rows show the image, title, quantity and formatted web
 * price. Taps on the row and on the plus and minus controls go back to the CartUpdateListener,
 * which does the actual cart change; the adapter itself only reads the list. Header rows get their
 * category name filled in by DataManager. The whole list is swapped by updateData or refresh, and
 * both redraw every row.
 */
package com.altarix.littlecaesars.Adapters;

import android.content.Context;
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
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telverix.functionalframework.businesslayer.models.Cart;
import com.telverix.functionalframework.util.GetPathMaker;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.db.DataManager;
import com.altarix.littlecaesars.listener.CartUpdateListener;
import com.altarix.littlecaesars.model.ProductDetails;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.util.Utilities;
import com.altarix.littlecaesars.viewmodels.PDPViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Both row kinds extend ParentViewHolder so that one adapter type covers them, and
 * onBindViewHolder tells them apart with instanceof.
 */
public class BundleCartAdapter extends RecyclerView.Adapter<BundleCartAdapter.ParentViewHolder> implements AdapterView.OnItemSelectedListener  {

    private List<Cart> mList;
    private CartUpdateListener cartUpdateListener;
    private Context mContext;
    /**
     * Shared by every bind and overwritten each time, so after a bind it holds only the URL of the
     * last bound item row.
     */
    String imageUrl;
    /**
     * Read once from preferences at construction, so later changes to the guest flag are not seen
     * by this adapter.
     */
    private final Boolean isGuest;

    public BundleCartAdapter(List<Cart> carts, Context context, CartUpdateListener cartListener) {
        this.mContext = context;
        this.cartUpdateListener = cartListener;
        this.mList = carts;
        isGuest = SharedPreferenceUtil.getBoolean(context, "guest_check_in");
    }

    /**
     * Keeps the caller's list by reference rather than copying it, so later changes the caller
     * makes to that list show up at the next bind.
     */
    public void updateData(List<Cart> cartList) {
        this.mList = cartList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ParentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 is the header value returned by getItemViewType; the two methods must keep
        // the same numbering.
        if (viewType == 0)
            return new BundleCartAdapter.HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_item_header, parent, false));
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cartfruitlist, parent, false);
        return new BundleCartAdapter.CartViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Not reached with a null mList, because getItemCount then reports 0 rows.
        if (mList.get(position).isHeader) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull ParentViewHolder parentViewHolder, int position) {
        final Cart cart = mList.get(position);
        boolean isFree = cart.IsFreeProduct;
        if (parentViewHolder instanceof BundleCartAdapter.CartViewHolder) {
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

            // Both branches set every property because holders are recycled. A free item hides
            // minus as INVISIBLE, so it keeps its space, and plus as GONE, so it collapses, and it
            // shows "Free" at 18sp in place of the count at 14sp.
            holder.fMinus.setVisibility(isFree ? View.INVISIBLE : View.VISIBLE);
            holder.FfPlus.setVisibility(isFree ? View.GONE : View.VISIBLE);
            holder.tvQuantity.setText(isFree ? "Free    " : cart.Quantity + "");
            holder.tvQuantity.setTextSize(isFree ? 18 : 14);
            holder.title.setText(cart.description);
            float mrp = cart.MRP;
            float webPrice = cart.getWebPrice();
            // The lambda captures this row's cart, so a tap reports the item that was bound, even
            // after the holder is reused.
            holder.itemView.setOnClickListener(v -> {
               if(cartUpdateListener != null){
                    cartUpdateListener.navigateToProductDetail(cart);
                }
            });

            holder.price.setText(" " + Utilities.getPriceDisplayText(cart.getWebPrice()));
            holder.tvDescription.setText("Lorem ipsum dolor sit amet, consectetur adipiscing elit");

            // The listener gets the cart, the action string "minus" or "plus", and the position as
            // it was at bind time.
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

            // If the load fails, the row shows ic_account instead of the product image.
            Glide.with(mContext)
                    .load(imageUrl)
                    .fitCenter()
                    .error(R.drawable.ic_account)
                    .into(holder.imageView);


        }else if (parentViewHolder instanceof BundleCartAdapter.HeaderHolder) {
            HeaderHolder holder = (HeaderHolder) parentViewHolder;
            if (holder.headerName != null) {
                // The old text is cleared first so that a recycled header does not show the
                // previous category while DataManager fills in the name for this CategoryId.
                holder.headerName.setText("");
                DataManager.get().getCatName(mContext, cart.CategoryId, holder.headerName);
            }
        }


    }

    /**
     * Asks PDPViewModel for the product's details, using the product id as the path tag, with
     * products included and post details left out. The ViewModel and the observer are scoped to
     * mContext, so mContext must be a FragmentActivity or the casts throw. An empty result shows a
     * toast and stops; otherwise the result is formatted and its first entry is read.
     */
    private void getproductDetails(Cart cart) {

        PDPViewModel pdpViewModel = ViewModelProviders.of((FragmentActivity) mContext).get(PDPViewModel.class);
        GetPathMaker getPathMaker = GetPathMaker.init();
        getPathMaker.setTag(cart.ProductId + "");
        getPathMaker.addElement("include-post-details", "false");
        getPathMaker.addElement("include-products", "true");
        pdpViewModel.geData(getPathMaker).observe((FragmentActivity) mContext, productDetailTOs -> {
            if (productDetailTOs == null || productDetailTOs.resource == null || productDetailTOs.resource.isEmpty()) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.product_details_not_available), Toast.LENGTH_SHORT).show();
                return;
            }
            productDetailTOs.formate(mContext);

            ProductDetails productDetail = new ProductDetails();
            productDetail = productDetailTOs.resources.get(0);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind is attempted.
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
        public Button addbtn;
        public LinearLayout lyt_count;
        public TextView title;
        public TextView tvSize;
        public TextView tvSizeTitle;
        public TextView tvColor;
        public TextView tvColorTitle;
        public ImageView imageView;
        public TextView tvQuantity;
        public FrameLayout fMinus;
        public FrameLayout FfPlus;
        public TextView tvDescription;

        public CartViewHolder(@NonNull View itemView) {
            super(itemView);
            price = (TextView) itemView.findViewById(R.id.price);
            addbtn = (Button) itemView.findViewById(R.id.addbtn);
            lyt_count = (LinearLayout) itemView.findViewById(R.id.lyt_count);
            title = (TextView) itemView.findViewById(R.id.title);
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
