/*
 * Account menu screen: onCreate inflates the layout, looks up its seven buttons and registers this
 * activity as the click listener of each, so every tap on any of them arrives in the single
 * onClick method, which receives the tapped view.
 */
package com.altarix.littlecaesars.Views.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.altarix.littlecaesars.R;

public class MyAccount extends AppCompatActivity implements View.OnClickListener {
    /**
     * The buttons share one listener, so onClick can tell them apart only by the tapped view's id.
     */
    private Button myFavorites, myOrders, trackOrder, help, payments, notification, loyality;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        myFavorites = findViewById(R.id.btn_myfavorites);
        myOrders = findViewById(R.id.btn_myorders);
        trackOrder = findViewById(R.id.btn_trackorder);
        help = findViewById(R.id.btn_help);
        payments = findViewById(R.id.btn_payments);
        notification = findViewById(R.id.btn_notification);
        loyality = findViewById(R.id.btn_loyality);

        myFavorites.setOnClickListener(this);
        myOrders.setOnClickListener(this);
        trackOrder.setOnClickListener(this);
        help.setOnClickListener(this);
        payments.setOnClickListener(this);
        notification.setOnClickListener(this);
        loyality.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        v.getId();
    }
}
