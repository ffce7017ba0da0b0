/*
 * Binds cart lines to rows on the checkout screen. Each row shows the product image, title,
 * quantity, struck-through list price, selling price, discount label, up to two variant values and
 * a favourite heart. Row taps and the plus and minus buttons go to the CartUpdateListener, which
 * makes the actual cart change; the host then pushes the new list back through updateData or
 * refresh. Favourite state comes from the local FavModel table for each row, and marking a
 * favourite first fetches full product details through PDPViewModel before storing them. The guest
 * flag is read once at construction and decides whether the heart toggles favourites or opens the
 * login screen.
 */
package com.altarix.littlecaesars.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telverix.functionalframework.businesslayer.models.Cart;
import com.telverix.functionalframework.util.GetPathMaker;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Activities.LoginActivity;
import com.altarix.littlecaesars.db.DBUtil;
import com.altarix.littlecaesars.listener.CartUpdateListener;
import com.altarix.littlecaesars.model.FavModel;
import com.altarix.littlecaesars.model.ProductDetails;
import com.altarix.littlecaesars.model.ShowcaseProductsRes;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;
import com.altarix.littlecaesars.util.Util;
import com.altarix.littlecaesars.util.Utilities;
import com.altarix.littlecaesars.viewmodels.PDPViewModel;

import java.util.ArrayList;
import java.util.List;

public class CheckOutProductAdapter extends RecyclerView.Adapter<CheckOutProductAdapter.ParentViewHolder>
        implements AdapterView.OnItemSelectedListener {

    /**
     * Backing rows, which updateData, refresh or clear can replace at any time; a null list counts
     * as zero rows in getItemCount.
     */
    private List<Cart> mList;
    private Context mContext;

    /**
     * Final and read only in the constructor, so a login that happens while this adapter exists
     * does not change the heart behaviour until a new adapter is built.
     */
    private final Boolean isGuest;


    private CartUpdateListener cartUpdateListener;
    /**
     * Scratch value shared by every bind: each bind normalises it and hands it to Glide before the
     * method returns.
     */
    String imageUrl;
    public CheckOutProductAdapter(List<Cart> mList, Context mContext, CartUpdateListener cartUpdateListener) {
        this.mContext = mContext;
        this.cartUpdateListener = cartUpdateListener;
        this.mList = mList;
        isGuest = SharedPreferenceUtil.getBoolean(mContext, "guest_check_in");
    }

    static class ParentViewHolder extends RecyclerView.ViewHolder {
        public ParentViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Swaps in the new list reference and redraws every row without diffing.
     */
    public void updateData(List<Cart> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Ignores viewType and always inflates the checkout row, so header entries get the same layout
     * and holder type as products.
     */
    @Override
    public ParentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View view = layoutInflater.inflate(R.layout.checkout_product_list, parent, false);
        return new CheckoutViewHolder(view);
    }

    /**
     * Headers report type 0 and products type 1; RecyclerView keeps a separate recycling pool for
     * each type.
     */
    @Override
    public int getItemViewType(int position) {
        if (mList.get(position).isHeader) return 0;
        else return 1;
    }

    @Override
    public void onBindViewHolder(ParentViewHolder holder, int position) {

        Cart data = mList.get(position);
        boolean isFreeProduct = data.IsFreeProduct;

        if (holder instanceof CheckoutViewHolder) {
            final CheckoutViewHolder checkoutViewHolder = (CheckoutViewHolder) holder;


            imageUrl = data.ProductImage;
            // A null ProductImage throws on contains; the catch logs it and leaves imageUrl null
            // for the Glide call below.
            try {
                if (!imageUrl.contains("https:")) {
                    imageUrl = "https:" + imageUrl;
                }
                if (imageUrl.contains("width=100,height=100")) {
                    imageUrl = imageUrl.replace("width=100,height=100", "width=200,height=200");
                }
                int endIndex = imageUrl.indexOf(";");
                if (endIndex != -1)  // if sub string found
                {
                    imageUrl = imageUrl.substring(0, endIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // A free item hides the plus button and struck price with GONE, which keeps no space,
            // and blanks the minus button and discount label with INVISIBLE, which keeps their
            // space. The discount label and struck price are set again further down from the
            // prices, and those later calls decide their final visibility.
            checkoutViewHolder.price2.setVisibility(isFreeProduct ? View.GONE : View.VISIBLE);
            checkoutViewHolder.fMinus.setVisibility(isFreeProduct ? View.INVISIBLE : View.VISIBLE);
            checkoutViewHolder.FfPlus.setVisibility(isFreeProduct ? View.GONE : View.VISIBLE);
            checkoutViewHolder.offtext.setVisibility(isFreeProduct ? View.INVISIBLE : View.VISIBLE);



            // The ternary binds before the concatenation, so a free item shows the padded word and
            // any other item shows its numeric quantity.
            checkoutViewHolder.tvQuantity.setText(isFreeProduct ? "Free    " : "" + data.Quantity);

            checkoutViewHolder.tvQuantity.setTextColor(isFreeProduct ? mContext.getResources().getColor(R.color.colorAccent) :
                    mContext.getResources().getColor(R.color.price_color));

            // This setTextSize overload takes scaled pixels, so the sizes are 18sp and 14sp.
            checkoutViewHolder.tvQuantity.setTextSize(isFreeProduct ? 18 : 14);

            checkoutViewHolder.title.setText(data.description);
            // The discount is list price minus selling price, and only a positive gap shows a
            // label. For example, MRP 100 and web price 80 give a gap of 20, which
            // Util.calculateDiscount turns into a value that is rounded to a whole number before
            // "% OFF" is added.
            float discount = data.MRP - data.getWebPrice();
            if (discount > 0) {
                int disper = Math.round(Util.calculateDiscount(discount, data.MRP));
                checkoutViewHolder.offtext.setVisibility(View.VISIBLE);
                checkoutViewHolder.offtext.setText(disper + "% OFF");
            } else {
                checkoutViewHolder.offtext.setVisibility(View.INVISIBLE);
            }
            checkoutViewHolder.price2.setText(mContext.getString(R.string.currency) + " " +
                    Utilities.getPriceDisplayText(data.MRP));
            // ORs in the strike-through flag so any paint flags already on the view are kept.
            checkoutViewHolder.price2.setPaintFlags(checkoutViewHolder.price2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            checkoutViewHolder.itemView.setOnClickListener(v -> {
                if (cartUpdateListener != null)
                    cartUpdateListener.navigateToProductDetail(data);
            });
            // Exact float comparison: the struck price is hidden only when both prices are equal,
            // and this overrides the free-item setting above.
            if (data.MRP == data.getWebPrice())
                checkoutViewHolder.price2.setVisibility(View.INVISIBLE);
            else {
                checkoutViewHolder.price2.setVisibility(View.VISIBLE);
            }
            checkoutViewHolder.price.setText(mContext.getString(R.string.currency) + " " +
                    Utilities.getPriceDisplayText(data.getWebPrice()));

            // Signed-in users get a working heart whose state comes from the local table; guests
            // get a heart that only opens login.
            if (!isGuest) {
                // Counts stored favourites for this product that are not marked deleted; any count
                // above zero shows the filled heart.
                long favItems = DBUtil.get(mContext).getCountFromTable(FavModel.class,
                        "productId='" + data.ProductId + "' AND isDeleted = 0");

                if (favItems > 0) {
                    checkoutViewHolder.favImage.setImageResource(R.drawable.ic_favorite);
                    // The tag holds the current favourite state, so the click handler toggles from
                    // what the icon shows now rather than from the state at bind time.
                    checkoutViewHolder.favImage.setTag(true);

                } else {
                    checkoutViewHolder.favImage.setImageResource(R.drawable.ic_favorite_border);
                    checkoutViewHolder.favImage.setTag(false);
                }
                checkoutViewHolder.favImage.setOnClickListener(v -> {

                    // Marking an item as a favourite fetches product details to store it and shows
                    // the toast. Unmarking flips the icon and the tag and removes the stored one.
                    if (!((boolean) checkoutViewHolder.favImage.getTag())) {
                        checkoutViewHolder.favImage.setImageResource(R.drawable.ic_favorite);
                        checkoutViewHolder.favImage.setTag(true);
                        // The fetch runs asynchronously: the icon and toast change at once, and
                        // the favourite is stored only when the details arrive.
                        getproductDetails(data);
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.wishlist_updated_sucessfully), Toast.LENGTH_SHORT).show();
                    } else {
                        checkoutViewHolder.favImage.setImageResource(R.drawable.ic_favorite_border);
                        checkoutViewHolder.favImage.setTag(false);
                        Util.removeFavFromDB(mContext, data.ProductId + "");
                    }

                });
            } else {
                checkoutViewHolder.favImage.setOnClickListener(V -> {
                    // Sends guests to login with extras naming the wishlist and the cart as the
                    // starting point; mContext must be able to start activities.
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("IsForWishList", true);
                    intent.putExtra("is_signup_from", "cart");
                    mContext.startActivity(intent);
                });
            }
            // The first variant entry fills the first row and the second entry fills the second
            // row; a null list hides both rows.
            if (data.VariantsInfo != null) {
                if (data.VariantsInfo.size() > 0) {
                    checkoutViewHolder.llColorVariants.setVisibility(View.VISIBLE);
                    checkoutViewHolder.tvColorTitle.setText(data.VariantsInfo.get(0).PropertyName);
                    checkoutViewHolder.tvColor.setText(": " + data.VariantsInfo.get(0).Value + " ");
                }
                if (data.VariantsInfo.size() > 1) {
                    checkoutViewHolder.llSizeVariants.setVisibility(View.VISIBLE);
                    checkoutViewHolder.tvSizeTitle.setText(data.VariantsInfo.get(1).PropertyName);
                    checkoutViewHolder.tvSize.setText(": " + data.VariantsInfo.get(1).Value + " ");
                }
            } else {
                checkoutViewHolder.llColorVariants.setVisibility(View.GONE);
                checkoutViewHolder.llSizeVariants.setVisibility(View.GONE);
            }
            // Position is the one captured at bind time; the listener gets it with the direction
            // string and makes the quantity change.
            checkoutViewHolder.fMinus.setOnClickListener(v -> {
                if (cartUpdateListener != null)
                    cartUpdateListener.updateCartProduct(data, "minus", position);
            });
            checkoutViewHolder.FfPlus.setOnClickListener(v -> {
                if (cartUpdateListener != null)
                    cartUpdateListener.updateCartProduct(data, "plus", position);
            });

            // Loads with fitCenter scaling and shows the account icon when loading fails.
            Glide.with(mContext).load(imageUrl)
                    .fitCenter()
                    .error(R.drawable.ic_account).into(checkoutViewHolder.imageView);



        }
    }


    /**
     * Requires mContext to be a FragmentActivity. It is cast both to get the activity-scoped
     * PDPViewModel and to serve as the observer's lifecycle owner, so observing stops with that
     * activity.
     */
    private void getproductDetails(Cart data) {
        PDPViewModel viewModel = ViewModelProviders.of((FragmentActivity) mContext).get(PDPViewModel.class);
        // Builds the request with the product id as the tag and flags that ask for products
        // without post details.
        GetPathMaker getPath = GetPathMaker.init();
        getPath.setTag(data.ProductId + "");
        getPath.addElement("include-post-details", "false");
        getPath.addElement("include-products", "true");

        viewModel.geData(getPath).observe((FragmentActivity) mContext, new Observer<ShowcaseProductsRes>() {

            @Override
            public void onChanged(ShowcaseProductsRes res) {
                // A null response or an empty resource list shows a not-available toast and stores
                // nothing, although the heart was already switched on at click time.
                if (res == null || res.resource == null || res.resource.isEmpty()) {


                    Toast.makeText(mContext, mContext.getResources().getString(R.string.product_details_not_available), Toast.LENGTH_SHORT).show();
                } else {
                    // formate runs before resources is read, and only the first entry is stored as
                    // the favourite.
                    res.formate(mContext);
                    ProductDetails productDetails = new ProductDetails();
                    productDetails = res.resources.get(0);
                    Util.addFavOnDB(mContext, productDetails);

                }

            }
        });

    }


    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public void refresh(List<Cart> cartItems) {
        this.mList = cartItems;
        notifyDataSetChanged();
    }

    /**
     * The list is replaced with an empty one and the shown rows are removed.
     */
    public void clear() {
        mList = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Holds the view references, looked up once when the row is inflated, so later binds do not
     * search the hierarchy again.
     */
    static class CheckoutViewHolder extends ParentViewHolder {

        public TextView title;
        public TextView price;
        public TextView price2;
        public TextView offtext;
        public Button addbtn;
        public LinearLayout lyt_count;
        public FrameLayout FfPlus;
        public ImageView imageView;
        public TextView tvQuantity;
        public FrameLayout fMinus;
        public ImageView favImage;
        public LinearLayout llVariants;

        public LinearLayout llColorVariants;
        public LinearLayout llSizeVariants;
        public TextView tvSizeTitle;
        public TextView tvColorTitle;
        public TextView tvColor;
        public TextView tvSize;

        public CheckoutViewHolder(View v) {
            super(v);
            price = (TextView) v.findViewById(R.id.price);
            addbtn = (Button) v.findViewById(R.id.addbtn);
            offtext = (TextView) v.findViewById(R.id.offtext);
            price2 = (TextView) v.findViewById(R.id.price2);
            lyt_count = (LinearLayout) v.findViewById(R.id.lyt_count);
            title = (TextView) v.findViewById(R.id.title);
            imageView = (ImageView) v.findViewById(R.id.imageview);
            tvQuantity = (TextView) v.findViewById(R.id.tvQuantity);
            fMinus = (FrameLayout) v.findViewById(R.id.fMinus);
            FfPlus = (FrameLayout) v.findViewById(R.id.fPlus);
            favImage = (ImageView) v.findViewById(R.id.favImage);
            llVariants = (LinearLayout) v.findViewById(R.id.llVariants);

            llColorVariants = (LinearLayout) v.findViewById(R.id.llColorVariants);
            llSizeVariants = (LinearLayout) v.findViewById(R.id.llSizeVariants);
            tvSizeTitle = (TextView) v.findViewById(R.id.tvSizeTitle);
            tvColorTitle = (TextView) v.findViewById(R.id.tvColorTitle);
            tvColor = (TextView) v.findViewById(R.id.tvColor);
            tvSize = (TextView) v.findViewById(R.id.tvSize);

        }

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

}
