/*
 * Shows a list of payment channels, one row each, with the gateway title and an icon picked from
 * the channel's payment type. Clicking a row puts a tick on that row's check image and passes the
 * channel to the PaymentSelectionListener. The last row bound is kept in the holder field, and the
 * next bind replaces it.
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

import com.telverix.functionalframework.businesslayer.models.PaymentOptionsChannel;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.listeners.PaymentSelectionListener;

import java.util.List;

public class PaymentOptionAdapter extends RecyclerView.Adapter<PaymentOptionAdapter.MyViewHolder> {

    private Context context;
    /**
     * Every onBindViewHolder call overwrites this, so it points at whichever row was bound last,
     * not at the row the user picked.
     */
    private MyViewHolder holder;
    private List<PaymentOptionsChannel> paymentOptionsChannelList;
    private PaymentSelectionListener paymentSelectionListener;


    public PaymentOptionAdapter(Context context, List<PaymentOptionsChannel> paymentOptionsChannelList, PaymentSelectionListener paymentSelectionListener) {
        this.context = context;
        this.paymentOptionsChannelList = paymentOptionsChannelList;;
        this.paymentSelectionListener = paymentSelectionListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.payment_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        this.holder = holder;
        PaymentOptionsChannel paymentOptionsChannel = paymentOptionsChannelList.get(position);
        this.holder.title.setText(paymentOptionsChannel.GatewayTitle);

        // Only a type equal to "COD", in any case, gets the cash icon; every other value, for
        // example "CARD", gets the card icon. PaymentType must be non-null here.
        if (paymentOptionsChannel.PaymentType.equalsIgnoreCase("COD")) {
            this.holder.paymenttype.setBackgroundResource(R.drawable.ic_cash_icon);
        } else {
            this.holder.paymenttype.setBackgroundResource(R.drawable.mastercard_icon);
        }


        // The lambda ticks the holder parameter captured for this bind, not the shared field, so
        // the tick lands on the clicked row. Ticks already on other rows are left as they are, and
        // nothing happens without a listener.
        this.holder.view.setOnClickListener((view) -> {
            if (paymentSelectionListener != null) {
                holder.checkimage.setBackgroundResource(R.drawable.tick);
                paymentSelectionListener.onPaymentItemClick(paymentOptionsChannel);
            }
        });

    }


    @Override
    public int getItemCount() {
        return paymentOptionsChannelList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public View view;
        public ImageView paymenttype, checkimage;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            title = view.findViewById(R.id.title);
            // This replaces the whole item view stored just above, so the click listener in
            // onBindViewHolder is attached to the inner payment_layout view.
            this.view = view.findViewById(R.id.payment_layout);
            this.paymenttype = view.findViewById(R.id.payment_img);
            this.checkimage = view.findViewById(R.id.radio);

        }
    }
}
