/*
 * Shows the lines of an order, one row per OrderLine with its quantity, product title and
 * description. The list can be replaced through updateData or refresh, which behave the same, or
 * emptied with clear; each redraws every row. A null list is allowed and shows as empty.
 */
package com.altarix.littlecaesars.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telverix.functionalframework.businesslayer.models.OrderLine;
import com.altarix.littlecaesars.R;

import java.util.ArrayList;
import java.util.List;

public class ProductInfoAdapter extends RecyclerView.Adapter<ProductInfoAdapter.ProductViewHolder> {

    private Context mContext;
    private List<OrderLine> mList;

    public ProductInfoAdapter(List<OrderLine> list, Context context) {
        mContext = context;
        // The caller's list is kept by reference, so changes made to it later appear at the next
        // redraw.
        mList = list;
    }

    public void updateData(List<OrderLine> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_info, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        OrderLine orderLine = mList.get(position);
        // Quantity is prefixed with "x", so a quantity of 3 reads "x3".
        holder.tvQuantity.setText("x" + orderLine.Quantity);
        holder.title.setText(orderLine.ProductTitle);
        holder.tvDescription.setText(orderLine.Description);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public void refresh(List<OrderLine> list) {
        mList = list;
        notifyDataSetChanged();
    }


    /**
     * The list is emptied and notifyDataSetChanged is called, so rows already shown are removed.
     */
    public void clear() {
        // A fresh list is assigned, so the list the caller passed earlier is left untouched.
        mList = new ArrayList<>();
        notifyDataSetChanged();
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {
        public TextView title, tvQuantity, tvDescription;

        public ProductViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            tvQuantity = (TextView) v.findViewById(R.id.tvQuantity);
            tvDescription = (TextView) v.findViewById(R.id.description);
        }
    }
}
