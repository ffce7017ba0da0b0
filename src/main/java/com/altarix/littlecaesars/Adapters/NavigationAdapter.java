package com.altarix.littlecaesars.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.model.NavigationRes;

import java.util.List;

/**
 * Fills each navigation row's text from item.itemName. Views handed back by the ListView are
 * reused, not inflated again.
 */
public  class NavigationAdapter extends ArrayAdapter<NavigationRes.Navigations> {

    private List<NavigationRes.Navigations> navigations;
    private Context context;

    /**
     * The fields are never assigned. Items come from the ArrayAdapter's own storage via getItem.
     */
    public NavigationAdapter(Context context,   List<NavigationRes.Navigations> resList) {
        super(context, 0, resList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        NavigationRes.Navigations item = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.navigation_item, parent, false);
        }
        // Lookup view for data population
        TextView tvName = (TextView) convertView.findViewById(R.id.item_textview);
        // Populate the data into the template view using the data object
        tvName.setText(item.itemName);
        // Return the completed view to render on screen
        return convertView;
    }

}
