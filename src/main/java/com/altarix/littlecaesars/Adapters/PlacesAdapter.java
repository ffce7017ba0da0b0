/*
 * Feeds an autocomplete text field with place suggestions. The Filter sends each typed text to
 * PlacesApi.autoComplete and publishes the returned strings into results, which getCount and
 * getItem read.
 */
package com.altarix.littlecaesars.Adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.altarix.littlecaesars.model.PlacesApi;

import java.util.ArrayList;

/**
 * Suggestions come from PlacesApi. results stays null until the first non-null filter run, so
 * getCount reports no rows before that.
 */
public class PlacesAdapter extends ArrayAdapter implements Filterable {
    ArrayList<String> results;
    int resourceId;
    Context context;
    PlacesApi placesApi=new PlacesApi();
    public PlacesAdapter(Context context, int resourceId) {
        super(context, resourceId);
        this.context=context;
        this.resourceId=resourceId;
    }
    @Override
    public int getCount() {
        return results == null ? 0 : results.size();
    }
    @Override
    public String getItem(int i) {
        // Callers must stay below getCount; before any results arrive the list is null and any
        // index throws.
        return results.get(i);
    }
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // performFiltering runs on the Filter's worker thread, so the autoComplete call
                // does not block the UI thread. A null constraint yields empty results with count
                // 0.
                FilterResults filterResults = new FilterResults();
                if (constraint != null) {
                    ArrayList<String> found=placesApi.autoComplete(constraint.toString());
                    filterResults.values = found;
                    filterResults.count = found.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Null values leave the previous suggestions in place, but a count of 0 still
                // invalidates, so views bound to this adapter are told the data is no longer
                // valid.
                if(results != null && results.values != null) {
                    PlacesAdapter.this.results = (ArrayList<String>) results.values;
                }
                if(results != null && results.count > 0) {
                    notifyDataSetChanged();
                }
                else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
