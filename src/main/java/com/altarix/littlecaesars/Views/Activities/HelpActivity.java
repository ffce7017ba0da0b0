/*
 * Shows a list of help topics, each of which reveals its answer when tapped. onPostOnCreate runs
 * its steps in a fixed order: it reads the saved token and user id and binds the nine topic views,
 * sets the toolbar title, and then registers this activity as their shared click listener. onClick
 * picks the tapped topic by view id, puts a tick icon at its end and makes the matching
 * description view visible. Nothing here hides a description again.
 */
package com.altarix.littlecaesars.Views.Activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.util.SharedPreferenceUtil;

public class HelpActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;

    private String url, title;
    private String accessToken, userId;

    public static String URL = "URL";
    public static String TITLE = "Title";

    TextView change_del_add, cant_login, payment_refund, item_missing,
            didnt_rec_order, cancel_my_order, add_new_item_order, whr_is_my_order, report_behaivour;

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected void onPostOnCreate() {
        // spValues binds the views, so it must run before setonClicks, which would otherwise call
        // setOnClickListener on null fields.
        spValues();
        intViews();
        setViews();
        setonClicks();

    }

    private void intViews() {

        setToolBarHeading(getString(R.string.help));

    }

    private void spValues() {

        accessToken = SharedPreferenceUtil.getString(this, "access_tokken");
        userId = SharedPreferenceUtil.getString(this, "user_id");

        change_del_add = (TextView) findViewById(R.id.change_del_add);
        cant_login = (TextView) findViewById(R.id.cant_login);
        payment_refund = (TextView) findViewById(R.id.payment_refund);
        item_missing = (TextView) findViewById(R.id.item_missing);
        didnt_rec_order = (TextView) findViewById(R.id.didnt_rec_order);
        cancel_my_order = (TextView) findViewById(R.id.cancel_my_order);
        add_new_item_order = (TextView) findViewById(R.id.add_new_item_order);
        whr_is_my_order = (TextView) findViewById(R.id.whr_is_my_order);
        report_behaivour = (TextView) findViewById(R.id.report_behaivour);

    }

    /**
     * One listener serves all nine topics; onClick tells them apart by view id.
     */
    private void setonClicks() {

        change_del_add.setOnClickListener(this);
        cant_login.setOnClickListener(this);
        payment_refund.setOnClickListener(this);
        item_missing.setOnClickListener(this);
        didnt_rec_order.setOnClickListener(this);
        cancel_my_order.setOnClickListener(this);
        add_new_item_order.setOnClickListener(this);
        whr_is_my_order.setOnClickListener(this);
        report_behaivour.setOnClickListener(this);
    }

    private void setViews() {

    }


    @Override
    public void onClick(View view) {
        // Every case follows one pattern: the title gets ic_tick_icon in its right-hand drawable
        // slot, and the view whose id is the title's id plus _des becomes visible. Tapping an
        // already open topic repeats the same calls and changes nothing.
        switch (view.getId()) {

            case R.id.add_new_item_order:
                add_new_item_order.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_tick_icon), null);
                findViewById(R.id.add_new_item_order_des).setVisibility(View.VISIBLE);
                break;

            case R.id.cancel_my_order:
                cancel_my_order.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_tick_icon), null);
                findViewById(R.id.cancel_my_order_des).setVisibility(View.VISIBLE);
                break;


            case R.id.cant_login:
                cant_login.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_tick_icon), null);
                findViewById(R.id.cant_login_des).setVisibility(View.VISIBLE);
                break;


            case R.id.change_del_add:
                change_del_add.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_tick_icon), null);
                findViewById(R.id.change_del_add_des).setVisibility(View.VISIBLE);
                break;


            case R.id.didnt_rec_order:
                didnt_rec_order.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_tick_icon), null);
                findViewById(R.id.didnt_rec_order_des).setVisibility(View.VISIBLE);
                break;


            case R.id.item_missing:
                item_missing.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_tick_icon), null);
                findViewById(R.id.item_missing_des).setVisibility(View.VISIBLE);
                break;


            case R.id.payment_refund:
                payment_refund.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_tick_icon), null);
                findViewById(R.id.payment_refund_des).setVisibility(View.VISIBLE);
                break;


            case R.id.report_behaivour:
                report_behaivour.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_tick_icon), null);
                findViewById(R.id.report_behaivour_des).setVisibility(View.VISIBLE);
                break;


            case R.id.whr_is_my_order:
                whr_is_my_order.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_tick_icon), null);
                findViewById(R.id.whr_is_my_order_des).setVisibility(View.VISIBLE);
                break;
        }
    }
}
