/*
 * Supplies the rows of a spinner listing product variant property values. The closed spinner and
 * the open drop-down each inflate a fresh row with their own layout and fill its spinerText view
 * with the value at that position; convertView is never reused.
 */
package com.altarix.littlecaesars.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.model.ProductDetails;

import java.util.ArrayList;
import java.util.List;

public class VariantSpinnerAdaptor  extends ArrayAdapter<ProductDetails.VariantProperties> {

    private List<ProductDetails.VariantProperties> objects;
    private Context context;
    public VariantSpinnerAdaptor(Context context, ArrayList<ProductDetails.VariantProperties> objects) {
        // The same list goes to the ArrayAdapter base, while the local reference drives the count
        // and the binding.
        super(context, R.layout.variant_spinner_item, objects);

        this.objects = objects;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero rows.
        return objects != null ? objects.size() : 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {

        // The open list uses variant_spinner_item, while getView below uses variant_dropdown_item
        // for the closed spinner.
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.variant_dropdown_item, parent, false);
        ProductDetails.VariantProperties categories = objects.get(position);
        TextView spText =row.findViewById(R.id.spinerText);
        spText.setText(categories.variantPropertyValue);
        return row;
    }
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View spinnerView = inflater.inflate(R.layout.variant_spinner_item, parent, false);
        ProductDetails.VariantProperties categories = objects.get(position);
        TextView spText = spinnerView.findViewById(R.id.spinerText);
        spText.setText(categories.variantPropertyValue);


        return spinnerView;
    }
}
