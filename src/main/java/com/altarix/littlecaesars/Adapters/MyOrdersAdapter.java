/*
 * Shows a customer's past orders in a RecyclerView, one card per Order, and turns taps into
 * navigation or callbacks. onBindViewHolder fills each card with the formatted date, amount, order
 * number and a status label coloured by setOrderSubStatus, and shows or hides the cancel and
 * reference rows. Viewing or tracking opens OrderFullInformation with the order serialised as
 * JSON. Re-order fetches the order's info through OrderApiManager and hands it to
 * OnReOrderListener.doReOrder, while cancel goes straight to OnReOrderListener.onCancelOrder.
 * refresh replaces the whole list, and each bind reads it by position.
 */
package com.altarix.littlecaesars.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.telverix.functionalframework.businesslayer.models.Cart;
import com.telverix.functionalframework.businesslayer.models.Order;
import com.telverix.functionalframework.businesslayer.models.OrderInfoResponse;
import com.telverix.functionalframework.businesslayer.models.OrderLine;
import com.telverix.functionalframework.businesslayer.requestmodel.CartRequestModel;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.orders.OrderApiManager;
import com.google.gson.Gson;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.Views.Activities.CheckoutActivity;
import com.altarix.littlecaesars.Views.Activities.OrderFullInformation;
import com.altarix.littlecaesars.db.DBUtil;
import com.altarix.littlecaesars.db.DataManager;
import com.altarix.littlecaesars.util.NetworkUtil;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MyOrdersAdapter extends RecyclerView.Adapter<MyOrdersAdapter.MyViewHolder> {

    /**
     * Starts as an empty list and is then replaced by the reference passed to refresh;
     * getItemCount and clear both tolerate null here.
     */
    private List<Order> orderList;
    /**
     * Used for strings, colours, preferences, toasts and startActivity. Android only allows
     * startActivity from a non-Activity context with FLAG_ACTIVITY_NEW_TASK, and no such flag is
     * set here.
     */
    private Context context;
    private OrderNavigation orderNavigation;
    /**
     * Receives both re-order results and cancel requests; neither path checks it for null, so it
     * must be set before those buttons are tapped.
     */
    private OnReOrderListener onReOrderListener;
    InvoiceDownloadListener oninvoiceDownloadListener;

    /**
     * Looks up each row view once, so binding a recycled row only sets text, visibility and
     * listeners.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDate, tvOrderStatus, totalamounttxt;
        private Button btnreorder, btnvieworder, btncancelorder, btntrackorder;
        public TextView productDetails, orederIdText, orderRefNo;
        LinearLayout main_lyt;


        LinearLayout linear_lytmain,cancelLayout;
        private ImageView arrow_img;


        public MyViewHolder(View view) {
            super(view);

            tvDate = (TextView) view.findViewById(R.id.orderDate);
            tvOrderStatus = (TextView) view.findViewById(R.id.orderStatus);
            arrow_img = (ImageView) view.findViewById(R.id.arrow_img);

            productDetails = (TextView) view.findViewById(R.id.orderproductInfo);
            orederIdText = (TextView) view.findViewById(R.id.orderNo);
            totalamounttxt = (TextView) view.findViewById(R.id.orderTotal);

            main_lyt=(LinearLayout)view.findViewById(R.id.main_lyt);

            btnreorder = (Button) view.findViewById(R.id.reOrderBtn);
            btnvieworder = (Button) view.findViewById(R.id.viewOrderBtn);
            btncancelorder = (Button) view.findViewById(R.id.canOrderBtn);
            btntrackorder = (Button) view.findViewById(R.id.trackOrderBtn);
            cancelLayout = (LinearLayout) view.findViewById(R.id.cancel_order_layout);

            orderRefNo = (TextView) view.findViewById(R.id.orderRefNo);

        }
    }

    public MyOrdersAdapter(Context context, OrderNavigation orderNavigation, OnReOrderListener onReOrderListener) {
        this.context = context;
        orderList = new ArrayList<Order>();
        this.orderNavigation = orderNavigation;
        this.onReOrderListener = onReOrderListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.orders_list_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Order order = orderList.get(position);

        // The language code defaults to "en", and only "ar" swaps the arrow drawable.
        // Context.getDrawable(int) exists only from API 21, which is why that check is needed.
        String ArrowCHK = SharedPreferenceUtil.getString(context, SharedPreferenceUtil.LANGUAGE_CODE, "en");
        if (ArrowCHK.equalsIgnoreCase("ar")) {

            if (Build.VERSION.SDK_INT >= 21) {
                holder.arrow_img.setImageDrawable(context.getDrawable(R.drawable.ic_noun_back_arrow_new));
            }

        }

        if (order != null) {

            // OrderDate is turned into text first, so a null date becomes "null", fails parsing
            // and leaves both parts null.
            String[] sArr = getOrderDate("" + order.OrderDate);
            if (sArr != null) {
                holder.tvDate.setText(sArr[0] + " " + sArr[1]);
            }

            // The amount is padded with a space on each side, for example 25.5 shows as " 25.5 ".
            holder.totalamounttxt.setText(" "+order.AmountPayable+" ");
            holder.orederIdText.setText(context.getString(R.string.order_no) + "#" + order.OrderId);
            // setOrderSubStatus applies the colour and drawable to the view itself and returns the
            // label, which is set as the text here.
            holder.tvOrderStatus.setText(setOrderSubStatus(order.SubStatus, holder.tvOrderStatus, order.DeliveryOption, order.Status));

           // The cancel row is hidden once the kitchen is preparing (PR), the order is ready (RD)
           // or delivered (DV), or the order is cancelled (C). A null Status throws
           // here.
           if ("PR".equals(order.SubStatus) || "RD".equals(order.SubStatus)
                   || "DV".equals(order.SubStatus) || order.Status.equals("C")){
               holder.cancelLayout.setVisibility(View.GONE);
            }
            else {
               holder.cancelLayout.setVisibility(View.VISIBLE);

           }

            // The reference line is shown for an order that has a ReferenceNo, hidden otherwise.
            if (!TextUtils.isEmpty(order.ReferenceNo)) {

                holder.orderRefNo.setText(context.getString(R.string.order_ref_no)+ "#" + order.ReferenceNo);
                holder.orderRefNo.setVisibility(View.VISIBLE);
            } else {
                holder.orderRefNo.setVisibility(View.GONE);
            }

        }

        // The listeners are attached outside the null check and read order.Status, so they need a
        // non-null order with a non-null status. Status F or C gets a toast instead of the details
        // screen.
        holder.main_lyt.setOnClickListener(v -> {

            if (order.Status.equals("F") || order.Status.equals("C")) {

                Toast.makeText(context, "This Order is either Cancelled or Failed", Toast.LENGTH_LONG).show();

            } else {

                // The details screen gets the whole order as Gson JSON under "OrdObj", plus its id
                // and status as strings; a null id or status becomes the text "null".
                Intent intent = new Intent(context, OrderFullInformation.class);
                String orderObjectString = new Gson().toJson(order);
                intent.putExtra("OrdObj", orderObjectString);
                intent.putExtra("OrderId", "" + order.OrderId);
                intent.putExtra("STATUS", "" + order.Status);

                context.startActivity(intent);
            }

        });

        // Re-order does not touch the cart here. It asks the server for the order's info, and the
        // listener rebuilds the cart from that.
        holder.btnreorder.setOnClickListener(v -> getOrderLines(order.OrderId));


        // Same rule and same extras as tapping the card.
        holder.btnvieworder.setOnClickListener(v -> {
            if (order.Status.equals("F") || order.Status.equals("C")) {

                Toast.makeText(context, "This Order is either Cancelled or Failed", Toast.LENGTH_LONG).show();

            } else {

                Intent intent = new Intent(context, OrderFullInformation.class);
                String orderObjectString = new Gson().toJson(order);
                intent.putExtra("OrdObj", orderObjectString);
                intent.putExtra("OrderId", "" + order.OrderId);
                intent.putExtra("STATUS", "" + order.Status);

                context.startActivity(intent);
            }

        });

        // Tracking opens the same screen with the same extras but skips the status check, so it
        // opens for every status.
        holder.btntrackorder.setOnClickListener(v -> {
            Intent intent = new Intent(context, OrderFullInformation.class);
            String orderObjectString = new Gson().toJson(order);
            intent.putExtra("OrdObj", orderObjectString);
            intent.putExtra("OrderId", "" + order.OrderId);
            intent.putExtra("STATUS", "" + order.Status);

            context.startActivity(intent);
        });

        // Only the order id is passed on; any confirmation is left to the listener.
        holder.btncancelorder.setOnClickListener(v -> showCancelAlert(order.OrderId));


    }

    /**
     * Maps Status and SubStatus to a label, colour and drawable. When Status is "A", the
     * sub-status decides the label. Otherwise Status "C" shows cancelled and SubStatus is compared
     * against "D". Status must be non-null because it is
     * dereferenced.
     */
    private String setOrderSubStatus(String subStatus, TextView tvOrderStatus, String DeliveryOption, String status) {


        Log.e("STATUS", status);
        // The pending label is the fallback. It is kept when Status is "A" with a null sub-status,
        // and in the last branch.
        String sStatus = context.getString(R.string.pending);


        if (status.equalsIgnoreCase("A")) {
            if (subStatus != null) {
                if (subStatus.equals("EX")) {
                    sStatus = context.getString(R.string.order_expired);
                    tvOrderStatus.setTextColor(context.getResources().getColor(R.color.red_color));
                    tvOrderStatus.setCompoundDrawables(null, null, null, null);
                } else if (subStatus.equals("SE")) {
                    sStatus = context.getString(R.string.successful_to);
                    tvOrderStatus.setTextColor(context.getResources().getColor(R.color.greeen));
                    tvOrderStatus.setCompoundDrawables(null, null, context.getResources().getDrawable(R.drawable.ic_tick_icon), null);
                } else if (subStatus.equals("CF")) {
                    sStatus = context.getString(R.string.order_confirmed);
                    tvOrderStatus.setTextColor(context.getResources().getColor(R.color.greeen));
                    tvOrderStatus.setCompoundDrawables(null, null, context.getResources().getDrawable(R.drawable.ic_tick_icon), null);
                } else if (subStatus.equals("PR")) {
                    sStatus = context.getString(R.string.preparing);
                    tvOrderStatus.setTextColor(context.getResources().getColor(R.color.default_indicator_selected_color));
                    tvOrderStatus.setCompoundDrawables(null, null, null, null);
                } else if (subStatus.equals("RD")) {
                    // DeliveryOption is compared case-insensitively, so "Pickup" gives the pick-up
                    // label and any other non-null value gives ready for dispatch; a null
                    // DeliveryOption throws.
                    sStatus = DeliveryOption.equalsIgnoreCase("pickup") ? context.getString(R.string.Order_Ready_pick_up) : context.getString(R.string.ready_for_dispatch);
                    tvOrderStatus.setTextColor(context.getResources().getColor(R.color.greeen));
                    tvOrderStatus.setCompoundDrawables(null, null, null, null);
                } else if (subStatus.equals("DV")) {
                    sStatus = DeliveryOption.equalsIgnoreCase("pickup") ? context.getString(R.string.Order_picked_up) : context.getString(R.string.delivered);
                    tvOrderStatus.setTextColor(context.getResources().getColor(R.color.greeen));
                    tvOrderStatus.setCompoundDrawables(null, null, context.getResources().getDrawable(R.drawable.ic_tick_icon), null);
                } else if (subStatus.equals("RJ")) {
                    sStatus = context.getString(R.string.order_rejected);
                    tvOrderStatus.setTextColor(context.getResources().getColor(R.color.red_color));
                    tvOrderStatus.setCompoundDrawables(null, null, null, null);
                } else if (subStatus.equals("FE")) {
                    sStatus = context.getString(R.string.failed_erp);
                    tvOrderStatus.setTextColor(context.getResources().getColor(R.color.red_color));
                    tvOrderStatus.setCompoundDrawables(null, null, null, null);
                } else {
                    sStatus = context.getString(R.string.order_recieved);
                    tvOrderStatus.setTextColor(context.getResources().getColor(R.color.default_indicator_selected_color));

                }
            }
            // Only the "A" branch and the last two branches set the text themselves; the "C"
            // branch leaves that to the caller's setText.
            tvOrderStatus.setText(sStatus);
        } else if (status.equals("C")) {
            sStatus = context.getString(R.string.canceled);
            tvOrderStatus.setTextColor(context.getResources().getColor(R.color.red_color));
            tvOrderStatus.setCompoundDrawables(null, null, null, null);

        } else if ("D".equalsIgnoreCase(subStatus)) {
            sStatus = DeliveryOption.equalsIgnoreCase("pickup") ? context.getString(R.string.Order_picked_up) : context.getString(R.string.delivered);
            tvOrderStatus.setText(sStatus);
            tvOrderStatus.setTextColor(context.getResources().getColor(R.color.greeen));
        } else {
            tvOrderStatus.setText(sStatus);
            tvOrderStatus.setTextColor(context.getResources().getColor(R.color.default_indicator_selected_color));
        }
        return sStatus;
    }

    /**
     * Empties the current list in place but does not notify the RecyclerView; the rows only change
     * on the next refresh or notify call.
     */
    public void clear() {
        if (orderList != null) {
            orderList.clear();
        }
    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws every row; a null list gives zero
     * rows.
     */
    public void refresh(List<Order> orders) {
        orderList = orders;
        notifyDataSetChanged();
    }


    /**
     * No dialog is shown here. The listener gets the order id and handles everything that follows.
     */
    private void showCancelAlert(String orderId) {
        onReOrderListener.onCancelOrder(orderId);
    }

    @Override
    public int getItemCount() {

        if (orderList != null) {
            return orderList.size();
        }
        return 0;
    }

    /**
     * Strips the "/Date(" prefix and the "+0530)/" suffix to leave epoch milliseconds, so
     * "/Date(1500000000000+0530)/" becomes "1500000000000". That value is then formatted in the
     * device time zone. Any other suffix leaves text that Long.parseLong rejects; the exception is
     * caught, both slots stay null and the array is still returned.
     */
    public static String[] getOrderDate(String OrderDt) {
        String[] sArr = new String[2];
        try {
            String finalDates = OrderDt.replace("/Date(", "").replace("+0530)/", "");
            TimeZone tzone = Calendar.getInstance().getTimeZone();

            // No Locale is given, so the month name and the AM/PM marker follow the device's
            // default locale.
            SimpleDateFormat simpleDateFormatDate = new SimpleDateFormat("dd MMM yyyy");
            SimpleDateFormat simpleDateFormatTime = new SimpleDateFormat("a hh:mm:ss");
            simpleDateFormatDate.setTimeZone(tzone);
            simpleDateFormatTime.setTimeZone(tzone);
            String idate = simpleDateFormatDate.format(new Date(Long.parseLong(finalDates)));
            String itime = simpleDateFormatTime.format(new Date(Long.parseLong(finalDates)));
            sArr[0] = idate;
            sArr[1] = itime;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sArr;
    }

    /**
     * Merges each order line into the local cart database and then opens checkout. A line whose
     * ProductId and VariantProductId match an existing cart row adds to that row's quantity, so 2
     * in the cart plus 3 on the line gives 5. Otherwise a new Cart is built from the line. A null
     * list does nothing, while an empty list still shows the toast and opens checkout.
     */
    private void doReOrder(List<OrderLine> orderLines) {
        SharedPreferenceUtil.getString(context, "access_tokken");
        if (orderLines != null) {
            for (OrderLine line : orderLines) {
                Cart cartData = DBUtil.get(context).getCartItem("" + line.ProductId, "" + line.VariantProductId);
                if (cartData == null) {
                    cartData = new Cart();
                    cartData.description = line.Description;
                    cartData.ProductId = line.ProductId;
                    cartData.VariantProductId = line.VariantProductId;
                    cartData.setWebPrice(line.ProductPrice);
                    try {
                        // An MRP that is null or not a number is skipped silently, and the Cart
                        // keeps its default MRP.
                        cartData.MRP = Float.parseFloat(line.MRP);
                    } catch (Exception e) {

                    }
                    try {
                        if (line.ImageUrl != null) {

                            if (line.ImageUrl.contains("http:") || line.ImageUrl.contains("https:")) {               /* force https for any http url */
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
                    cartData.Quantity = line.Quantity;
                    cartData.ProductImage = line.ImageUrl;
                    cartData.Inventory = line.inventory;
                } else {
                    // Only the quantity is added for an existing row; its price, image and
                    // description stay as stored.
                    cartData.Quantity += line.Quantity;
                }
                // New rows and merged rows alike are set to status "A" with isSync false.
                cartData.status = "A";
                cartData.isSync = false;

                // A positive _id marks a row read from the database, which is updated in place; a
                // Cart built here is inserted instead.
                if (cartData._id > 0) {
                    DBUtil.get(context).updateCartData(cartData);
                } else {
                    DBUtil.get(context).addCartItem(cartData);
                }


                CartRequestModel cartRequestModel = new CartRequestModel();
                CartRequestModel.Cart cartRequestModelCart = new CartRequestModel.Cart();

                List<CartRequestModel.Item> items = new ArrayList<CartRequestModel.Item>();
                CartRequestModel.Item item = new CartRequestModel.Item();
                item.setCartReferenceKey(cartData.CartReferenceKey);
                item.setProductID("" + cartData.ProductId);
                item.setLocationID("" + DataManager.get().getLocationID(context));
                item.setQuantity(cartData.Quantity);
                item.setStatus("" + cartData.status);
                item.setVariantProductID("" + cartData.VariantProductId);
                items.add(item);
                cartRequestModelCart.setItem(items);
                cartRequestModelCart.setDelveryMode(DataManager.get().getDeliveryMode(context));
                cartRequestModel.setCart(cartRequestModelCart);
            }
            Toast.makeText(context, context.getResources().getString(R.string.products_added_to_cart), Toast.LENGTH_SHORT).show();
            context.startActivity(new Intent(context, CheckoutActivity.class));

        }
    }

    /**
     * Does nothing when there is no connection, and shows no message. Otherwise it registers the
     * listener on OrderApiManager before calling getOrderInfo, so the reply for this order number
     * reaches it. Only a response with messageCode "1004" and a non-empty Orders list is passed to
     * OnReOrderListener.doReOrder; anything else is dropped.
     */
    private void getOrderLines(String orderNo) {
        if (NetworkUtil.getConnectivityStatusBoolean(context)) {
            OrderApiManager.get(context).setApiResponseListener(new ApiResponseListener<OrderInfoResponse>() {
                @Override
                public void onApiResponseReceived(OrderInfoResponse orderInfoResponse) {
                    if (orderInfoResponse != null && orderInfoResponse.messageCode != null) {
                        if (orderInfoResponse.messageCode.equals("1004")) {
                            List<Order> orders = orderInfoResponse.Orders;
                            if (orders != null && orders.size() > 0) {
                                onReOrderListener.doReOrder(orders, orderInfoResponse);

                            }
                        }
                    }
                }
            }).getOrderInfo(orderNo);
        }
    }

    /**
     * Replaces the listener given to the constructor, for both re-order and cancel.
     */
    public void setOnReOrderListener(OnReOrderListener onReOrderListener) {
        this.onReOrderListener = onReOrderListener;
    }

    /**
     * Returns the live list that binding reads, not a copy.
     */
    public List<Order> getOrderList() {
        return orderList;
    }

    public interface OrderNavigation {
        void navigateToDetailsPage(Intent intent);
    }

    /**
     * The host implements this to rebuild the cart from fetched orders and to handle cancellation
     * by order number.
     */
    public interface OnReOrderListener {
        void doReOrder(List<Order> orderList, OrderInfoResponse orderInfoResponse);

        void onCancelOrder(String orderNo);
    }

    /**
     * Maps a single Status code to a label, colour and drawable. An unknown code reads as pending
     * without changing the colour, a null status also gives pending, and in every case the label
     * is set as the text.
     */
    private String setOrderStatus(String status, TextView tvOrderStatus) {
        String sStatus = context.getString(R.string.pending);
        if (status != null) {
            if (status.equals("D")) {
                sStatus = context.getString(R.string.delivered);
                tvOrderStatus.setTextColor(context.getResources().getColor(R.color.greeen));
                tvOrderStatus.setCompoundDrawables(null, null, context.getResources().getDrawable(R.drawable.ic_tick_icon), null);
            } else if (status.equals("A")) {
                sStatus = context.getString(R.string.confirmed);
                tvOrderStatus.setTextColor(context.getResources().getColor(R.color.greeen));
                tvOrderStatus.setCompoundDrawables(null, null, null, null);
            } else if (status.equals("P")) {
                sStatus = context.getString(R.string.pending);
                tvOrderStatus.setTextColor(context.getResources().getColor(R.color.default_indicator_selected_color));
                tvOrderStatus.setCompoundDrawables(null, null, null, null);
            } else if (status.equals("S")) {
                sStatus = context.getString(R.string.packed);
                tvOrderStatus.setTextColor(context.getResources().getColor(R.color.default_indicator_selected_color));
                tvOrderStatus.setCompoundDrawables(null, null, null, null);
            } else if (status.equals("F")) {
                sStatus = context.getString(R.string.failed);
                tvOrderStatus.setTextColor(context.getResources().getColor(R.color.red_color));
                tvOrderStatus.setCompoundDrawables(null, null, null, null);
            } else if (status.equals("C")) {
                sStatus = context.getString(R.string.canceled);
                tvOrderStatus.setTextColor(context.getResources().getColor(R.color.red_color));
                tvOrderStatus.setCompoundDrawables(null, null, null, null);
            } else if (status.equals("R")) {
                sStatus = context.getString(R.string.shipped_status);
                tvOrderStatus.setTextColor(context.getResources().getColor(R.color.default_indicator_selected_color));
                tvOrderStatus.setCompoundDrawables(null, null, null, null);
            } else if (status.equals("W")) {
                sStatus = context.getString(R.string.Ready_for_Pickup);
                tvOrderStatus.setTextColor(context.getResources().getColor(R.color.default_indicator_selected_color));
                tvOrderStatus.setCompoundDrawables(null, null, null, null);
            } else {
                sStatus = context.getString(R.string.pending);
            }
        }
        tvOrderStatus.setText(sStatus);
        return sStatus;
    }


    public void setOnInvoiceSelectedListener(InvoiceDownloadListener listener) {
        oninvoiceDownloadListener = listener;
    }


    public interface InvoiceDownloadListener {
        void setInvoiceDownload(String orderid, int StoreId);
    }
}
