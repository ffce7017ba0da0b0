/*
 * Lists the lines of one order in a RecyclerView, with each row showing the product image, title,
 * price, quantity and a readable description. Binding rewrites each line's ImageUrl in place to
 * https and removes any ";" suffix before Glide loads it, so the OrderLine objects passed to
 * refresh are changed. Rows come from the list given to refresh, and a return handler can be set
 * to receive return taps.
 */
package com.altarix.littlecaesars.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telverix.functionalframework.businesslayer.models.OrderLine;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderDetailsConfirmationAdapter extends RecyclerView.Adapter<OrderDetailsConfirmationAdapter.MyViewHolder> {


    private Context context;
    /**
     * Non-null from the constructor; getItemCount reads its size directly, so refresh must be
     * given a non-null list.
     */
    private List<OrderLine> orderLines;
    private String currency, countryName;
    private ReturnHandler onReturnHandler;

    public interface ReturnHandler {
        void onReturnClick(OrderLine orderLine);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_product_title, tv_total, tv_product_desc, tvQuantity, tv_variant, rtnamount, rtnQty;
        public Button return_item, return_initiated;
        public ImageView product_image;


        public MyViewHolder(View view) {
            super(view);
            product_image = (ImageView) view.findViewById(R.id.product_image);

            tv_product_title = (TextView) view.findViewById(R.id.tv_product_title);
            tvQuantity = (TextView) view.findViewById(R.id.tvQuantity);

            tv_total = (TextView) view.findViewById(R.id.price);

            tv_product_desc = (TextView) view.findViewById(R.id.tv_product_desc);

        }
    }

    public OrderDetailsConfirmationAdapter(Context context) {
        this.context = context;
        orderLines = new ArrayList<OrderLine>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_detail_confirmation_item_design, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final OrderLine line = orderLines.get(position);

        if (line != null) {

            try {
                if (line.ImageUrl != null)
                {
                    if (line.ImageUrl.contains("http:") || line.ImageUrl.contains("https:"))
                    {                                                /* force https for any http url */
                        line.ImageUrl = line.ImageUrl.replace("http:", "https:");

                    } else {
                        line.ImageUrl = "https:" + line.ImageUrl;

                    }
                    int withoutsize = line.ImageUrl.indexOf(";");
                    if (withoutsize != -1) {

                        line.ImageUrl = line.ImageUrl.substring(0, withoutsize);

                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            Glide.with(context)
                    .load(line.ImageUrl)
                    .into(holder.product_image);

            // The + "" turns a null title, price or quantity into the text "null" rather than
            // failing.
            holder.tv_product_title.setText(line.ProductTitle + "");
            holder.tv_total.setText(line.ProductPrice + "");
            holder.tvQuantity.setText(line.Quantity + "");

            // A description such as "Size=Large;Crust=Thin" is shown as "Size - Large Crust -
            // Thin"; a null description shows empty.
            String desc = "";
            if (line.Description != null) {
                desc = line.Description;
            }
            if (desc.contains("=")) {
                desc = desc.replace("=", "" + " - ");
            }
            if (desc.contains(";")) {
                desc = desc.replace(";", "" + " ");
            }
            holder.tv_product_desc.setText(desc + "");
        }

    }

    /**
     * Parses a "dd-MMM-yyyy" date in the device locale and allows a return when DateUtil.dayDiff
     * between that date and now is at most 7. Unparseable text is caught and gives false.
     */
    private boolean returnDateCheck(String returnDate) {
        boolean returnAllow = false;
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        try {
            Date date = dateFormat.parse(returnDate);
            if (DateUtil.dayDiff(date, new Date()) <= 7) {
                returnAllow = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return returnAllow;
    }

    public void setOnReturnHandler(ReturnHandler onReturnHandler) {
        this.onReturnHandler = onReturnHandler;
    }

    /**
     * Does nothing until setOnReturnHandler has been called.
     */
    private void initiateReturn(OrderLine orderLine) {
        if (onReturnHandler != null) {
            onReturnHandler.onReturnClick(orderLine);
        }
    }

    @Override
    public int getItemCount() {
        return orderLines.size();
    }


    /**
     * Keeps the caller's list reference and redraws every row.
     */
    public void refresh(List<OrderLine> orderLines) {
        this.orderLines = orderLines;
        notifyDataSetChanged();
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public List<OrderLine> getOrderLines() {
        return orderLines;
    }
}
