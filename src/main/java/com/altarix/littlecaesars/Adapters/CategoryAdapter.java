/*
 * Shows navigation categories as tiles, each with a title and an image. The image URL is built
 * from DataManager's category image path, the item's value and ".png". The adapter keeps its own
 * copy of the category list and refills it in setData. An image tap reports the row position to a
 * CategoryClickListener.
 */
package com.altarix.littlecaesars.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.db.DataManager;
import com.altarix.littlecaesars.model.NavigationRes;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private final Context mContext;
    private List<NavigationRes.Navigations> mListDataHeader;
    private CategoryClickListener catClickListener;

    /**
     * Copies the given list, so later changes to the caller's list do not reach the adapter;
     * listDataHeader must not be null.
     */
    public CategoryAdapter(Context context, List<NavigationRes.Navigations> listDataHeader, CategoryClickListener clickListener) {
        this.mContext = context;
        this.mListDataHeader = new ArrayList<>();
        this.mListDataHeader.addAll(listDataHeader);
        this.catClickListener = clickListener;
    }

    /**
     * Clears and refills the adapter's own list, then redraws every tile.
     */
    public void setData(List<NavigationRes.Navigations> mListDataHeader) {
        if (this.mListDataHeader != null)
            this.mListDataHeader.clear();
        else
            this.mListDataHeader = new ArrayList<>();
        this.mListDataHeader.addAll(mListDataHeader);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final CategoryViewHolder holder, final int position) {
        holder.category_title.setText(mListDataHeader.get(position).itemName);
        String imageURL;
        // Example: with an image path of "P/" and itemvalue "12", the URL is "P/12.png".
        imageURL = DataManager.get().getCategoryImagePath(mContext) + mListDataHeader.get(position).itemvalue + ".png";

        // skipMemoryCache(false) keeps Glide's memory cache in use; a failed load shows
        // pizza_banner.
        Glide.with(mContext).load(imageURL).fitCenter().error(R.drawable.pizza_banner)
                .skipMemoryCache(false).into(holder.category_image);
        // Only the image reacts to taps. The lambda reads catClickListener when the tap happens,
        // so that field must be non-null by then.
        holder.category_image.setOnClickListener(v -> {
            catClickListener.onCatItemClick(position);
        });
    }

    /**
     * Takes effect on the next tap without a rebind, since the click lambdas read this field.
     */
    public void setCatClickListener(CategoryClickListener catClickListener) {
        this.catClickListener = catClickListener;
    }

    @Override
    public int getItemCount() {
        // The list is never null here, because both the constructor and setData leave it as a
        // list.
        return mListDataHeader.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView category_image;
        TextView category_title;
        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            category_image = itemView.findViewById(R.id.category_image);
            category_title = itemView.findViewById(R.id.category_title);
        }
    }

    public interface CategoryClickListener{
        void onCatItemClick(int position);
    }
}
