/*
 * Shows a list of crust variant properties, one row per entry, with each row's text set to its
 * property value. The owning screen pushes a new list in through refresh and registers a listener.
 * When a row is tapped, the adapter hands that row's position and property back to the listener,
 * so the screen decides what a crust choice changes.
 */
package com.altarix.littlecaesars.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.model.BundleProductGroups;

import java.util.ArrayList;

public class PdpCrustAdapter extends
        RecyclerView.Adapter<PdpCrustAdapter.MyViewHolder> {

    /**
     * Holds the same list object that refresh receives; it starts empty, so the adapter shows zero
     * rows until refresh is called.
     */
    private ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> variantProperties = new ArrayList<>();

    /**
     * Must be set through setOnCartChangedListener before any row is tapped, because the click
     * handler calls it without a check.
     */
    private OnCrustChangedListener onCrustChangedListener;

    public PdpCrustAdapter(Context context) {

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_topping;
        public ImageView imageView;
        public View view;
        public RelativeLayout main_lyt;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;

            main_lyt = (RelativeLayout) view.findViewById(R.id.main_lyt);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            txt_topping = (TextView) view.findViewById(R.id.txt_topping);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_pdpcrust, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties variantProperties1 = variantProperties.get(position);

        holder.txt_topping.setText(variantProperties1.variantPropertyValue);

        holder.main_lyt.setOnClickListener(v -> {
            // The second argument is the adapter position captured at bind time, not a group id,
            // and the property is looked up again from the current list by that position.
            onCrustChangedListener.setCrustClickListener("Clicked", position, variantProperties.get(position));
        });
    }

    @Override
    public int getItemCount() {
        return variantProperties.size();
    }

    /**
     * Swaps in the new list by reference and redraws every row; changing that list later without
     * another refresh leaves the rows out of step.
     */
    public void refresh(ArrayList<BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties> variantProperties) {
        this.variantProperties = variantProperties;
        notifyDataSetChanged();
    }

    public void setOnCartChangedListener(OnCrustChangedListener onCrustChangedListener) {
        this.onCrustChangedListener = onCrustChangedListener;
    }

    /**
     * The status string is always "Clicked" from this adapter.
     */
    public interface OnCrustChangedListener {
        void setCrustClickListener(String panelStatus, int groupId, BundleProductGroups.BundleProductItems.BundleProductVariants.VariantProperties variantProperties);
    }

}
