/*
 * Shows a product's variants as selectable rows, each titled by the variant's first property
 * value. The variant whose id equals selectedVar is drawn with a highlight and icon, and a row
 * click passes that row's variant id to VariantClickListener. selectedVar is set only in the
 * constructor, so a click does not move the highlight inside this adapter.
 */
package com.altarix.littlecaesars.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.model.ProductDetails;

import java.util.ArrayList;
import java.util.List;

public class ProductVariantAdapter extends RecyclerView.Adapter<ProductVariantAdapter.VariantViewHolder> {
    private List<ProductDetails.ProductVariants> mListDataHeader;
    private final Context mContext;
    private VariantClickListener varClickListener;
    private int selectedVar;
    /**
     * A one-element array lets the click lambdas write the chosen id. It holds the id of the last
     * row clicked.
     */
    final int[] selectedVariantId = {0};

    public ProductVariantAdapter(Context context, List<ProductDetails.ProductVariants> headerItems,int selectedVar,VariantClickListener var) {
        mContext= context;
        mListDataHeader= new ArrayList<>();
        // The items are copied into a list owned by the adapter, so later changes to the caller's
        // list do not show until setData.
        mListDataHeader.addAll(headerItems);
        this.varClickListener = var;
        this.selectedVar = selectedVar;
    }
    /**
     * Clears and refills the adapter's own list rather than keeping the caller's, then redraws
     * every row.
     */
    public void setData(List<ProductDetails.ProductVariants> headerItems) {
        if(mListDataHeader!=null)
            mListDataHeader.clear();
        else
            mListDataHeader= new ArrayList<>();
        mListDataHeader.addAll(headerItems);
        notifyDataSetChanged();
    }


    @Override
    public VariantViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.variant_item, parent, false);
        return new VariantViewHolder(view);
    }

    private int lastItemSelectedPos = -1;
    @Override
    public void onBindViewHolder(final VariantViewHolder holder, final int position) {

        // Each variant must have at least one property, or this index throws.
        String title = mListDataHeader.get(position).variantProperties.get(0).variantPropertyValue;

        holder.variantTitle.setText(title);
        holder.layout.setOnClickListener((v) -> {
            selectedVariantId[0] = mListDataHeader.get(position).variantproductid;
            varClickListener.onVarItemClick(selectedVariantId[0]);
        });
        // A selectedVar of 0 or below highlights no row. Example: with selectedVar 42, only rows
        // whose variantproductid is 42 get the selected background, and the else branch resets
        // recycled rows.
        if(selectedVar > 0 && selectedVar == mListDataHeader.get(position).variantproductid){
            holder.select_icon.setVisibility(View.VISIBLE);
            holder.layout.setBackground(mContext.getResources().getDrawable(R.drawable.cartquantitylayout));
        }else{
            holder.select_icon.setVisibility(View.GONE);
            holder.layout.setBackground(mContext.getResources().getDrawable(R.drawable.varaintbg));
        }


    }
    @Override
    public int getItemCount() {
        return mListDataHeader.size();
    }

    class VariantViewHolder extends RecyclerView.ViewHolder {
        TextView variantTitle;
        ImageView select_icon;
        View layout;

        public VariantViewHolder(final View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.variant_lyt);
            select_icon = itemView.findViewById(R.id.category_image);
            variantTitle = itemView.findViewById(R.id.variant_title);
        }
    }

    public interface VariantClickListener{
        void onVarItemClick(int variantId);
    }
    /**
     * Replaces the listener given to the constructor. Click lambdas read the field at click time,
     * so the new listener takes effect at once.
     */
    public void seVarClickListener(VariantClickListener varClickListener){
        this.varClickListener = varClickListener;
    }
}
