/*
 * Static helpers shared by screens: session setup and teardown, merging server carts into the
 * local Cart table, and formatting and input checks. Each login path writes the access token, its
 * write time and the user id to shared preferences. The full and third-party paths then call
 * updateCustomerOnDB, which reads user_id back to fetch the customer and cache it in the local
 * Customer table. clearAllLogin resets those keys and drops the Customer and Cart tables. The cart
 * helpers take a CartModel from the server and either replace the local lines or merge into them.
 */
package com.altarix.littlecaesars.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.telverix.functionalframework.businesslayer.models.Cart;
import com.telverix.functionalframework.businesslayer.models.CartModel;
import com.telverix.functionalframework.businesslayer.models.Customer;
import com.telverix.functionalframework.businesslayer.models.CustomerDetails;
import com.telverix.functionalframework.businesslayer.models.FailedCartItems;
import com.telverix.functionalframework.businesslayer.models.LoginResponse;
import com.telverix.functionalframework.businesslayer.service.apimanager.ApiResponseListener;
import com.telverix.functionalframework.businesslayer.service.apimanager.customer.CustomerApiManager;
import com.telverix.functionalframework.util.EncryptedSharedUtils;
import com.telverix.functionalframework.util.Logger;
import com.telverix.functionalframework.db.DBAction;
import com.google.android.material.snackbar.Snackbar;
import com.altarix.littlecaesars.R;
import com.altarix.littlecaesars.db.DBUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Utilities {

    /**
     * Stores the session from a full login: token, write time, user id, the phone and encrypted
     * password when given, and the user_check_in flag. Any exception is only logged. With a null
     * token the first write throws, so nothing after it in the block is stored, yet the customer
     * fetch still runs with whatever user_id was stored before.
     */
    public static void doAfterLogin(FragmentActivity activity, LoginResponse resposne, String phone, String encryptpassword) {
        try {
            SharedPreferenceUtil.putString(activity, "access_tokken", resposne.token.accessToken);
            SharedPreferenceUtil.putLong(activity, "lastaccesstokenupdated", System.currentTimeMillis());
            SharedPreferenceUtil.putString(activity, "user_id", resposne.token.userId);
            if (phone != null) {
                SharedPreferenceUtil.putString(activity, "mobile", phone);
            }
            if (encryptpassword != null) {
                EncryptedSharedUtils.get(activity).putValue("xxthaggbsjkmm", encryptpassword);
            }
            SharedPreferenceUtil.putBoolean(activity, "user_check_in", true);
        } catch (Exception e) {
            Logger.e("doAfterLogin", e.getMessage());
        }
        // Placed after the try block so it runs even when a write failed. It must follow the
        // user_id write because it reads that key back.
        updateCustomerOnDB(activity);
    }

    /**
     * Chooses the login path from stored flags. is_thirdparty_login is checked first, so when both
     * flags are true the third-party path wins. Phone and password reach only the full-login path.
     */
    public static void updateAfterCartLogin(FragmentActivity activity, LoginResponse loginResponse, String phone, String encryptpassword) {
        if (SharedPreferenceUtil.getBoolean(activity, "is_thirdparty_login")) {
            doAfterThirdPLogin(activity, loginResponse);
        } else if (SharedPreferenceUtil.getBoolean(activity, "guest_check_in")) {
            doAfterGuestCheckIn(activity, loginResponse);
        } else {
            doAfterLogin(activity, loginResponse, phone, encryptpassword);
        }
    }

    /**
     * Stores token, write time and user id and sets guest_check_in. Unlike the other login paths
     * it leaves user_check_in alone, fetches no customer and has no try block, so a null token
     * throws to the caller.
     */
    public static void doAfterGuestCheckIn(Context activity, LoginResponse resposne) {
        SharedPreferenceUtil.putBoolean(activity, "guest_check_in", true);
        SharedPreferenceUtil.putString(activity, "access_tokken", resposne.token.accessToken);
        SharedPreferenceUtil.putLong(activity, "lastaccesstokenupdated", System.currentTimeMillis());
        SharedPreferenceUtil.putString(activity, "user_id", resposne.token.userId);
    }

    /**
     * Escapes the five XML special characters, then URL-encodes the result. The ampersand is
     * replaced first so the entities made afterwards are not escaped again. Example: "a<b" becomes
     * "a&lt;b", then "a%26lt%3Bb". A null argument throws NullPointerException.
     */
    public static String convertSpecialCharactersFromString(String jsonString) {
        jsonString = jsonString.replace("&", "&amp;");
        jsonString = jsonString.replace(">", "&gt;");
        jsonString = jsonString.replace("<", "&lt;");
        jsonString = jsonString.replace("\"", "&quot;");
        jsonString = jsonString.replace("'", "&apos;");
        jsonString = encodeForSpecialCharsWithUTF(jsonString);
        return jsonString;
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the fallback that returns the
     * escaped text unencoded is not expected to run.
     */
    private static String encodeForSpecialCharsWithUTF(String jsonString) {
        try {
            return URLEncoder.encode(jsonString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return jsonString;
        }
    }

    public static String getOrderDate(String deliveryDate) {
        String deliveryDateFormatted = "";
        try {
            // Takes the number between the "/Date(" prefix and the "+0530)/" suffix as epoch
            // milliseconds, so "/Date(1600000000000+0530)/" gives 1600000000000. With any other
            // suffix the leftover text makes parsing fail, and the method returns the empty
            // string.
            long timestamp = Long.parseLong(deliveryDate.replace("/Date(", "").replace("+0530)/", ""));
            TimeZone timezone = Calendar.getInstance().getTimeZone();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            sdf.setTimeZone(timezone);
            deliveryDateFormatted = sdf.format(new Date(timestamp));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deliveryDateFormatted;
    }

    /**
     * Same writes as doAfterLogin but without phone or password: token, write time, user id and
     * user_check_in, with exceptions logged, then the customer fetch.
     */
    public static void doAfterThirdPLogin(Context mContext, LoginResponse resposne) {
        try {
            SharedPreferenceUtil.putString(mContext, "access_tokken", resposne.token.accessToken);
            SharedPreferenceUtil.putLong(mContext, "lastaccesstokenupdated", System.currentTimeMillis());
            SharedPreferenceUtil.putString(mContext, "user_id", resposne.token.userId);
            SharedPreferenceUtil.putBoolean(mContext, "user_check_in", true);
        } catch (Exception e) {
            Logger.e("doAfterThirdPLogin", e.getMessage());
        }
        updateCustomerOnDB(mContext);
    }

    /**
     * Fetches the customer for the stored user_id and caches it. The listener is attached to the
     * manager before getCustomer is issued on it, so the reply reaches this handler.
     */
    public static void updateCustomerOnDB(Context activity) {
        CustomerApiManager.get(activity).setApiResponseListener(new ApiResponseListener<CustomerDetails>() {
            @Override
            public void onApiResponseReceived(CustomerDetails response) {
                // Acts only when a reply arrives with a non-null message and messageCode "1004".
                // Any other reply leaves the cached customer and name untouched.
                if (response != null && response.message != null && "1004".equals(response.messageCode)) {
                    // Dropping the table before the insert leaves exactly this one customer row.
                    DBUtil.get(activity).dropTable(Customer.class);
                    DBUtil.get(activity).insertOrUpdateTable(response.customer, DBAction.INSERT, null);
                    // Stored as first name, a space, then last name. A null part is written as the
                    // text "null".
                    SharedPreferenceUtil.putString(activity, "name", response.customer.FirstName + " " + response.customer.LastName);
                    Customer customer = response.customer;
                }
            }
        }).getCustomer(SharedPreferenceUtil.getString(activity, "user_id"));
    }

    /**
     * Resets the session keys, both check-in flags and LocationID, and drops the Customer and Cart
     * tables. Keys it does not touch, such as mobile, name, is_thirdparty_login and the encrypted
     * password, keep their values.
     */
    public static void clearAllLogin(Context mContext) {
        SharedPreferenceUtil.putString(mContext, "access_tokken", null);
        SharedPreferenceUtil.putLong(mContext, "lastaccesstokenupdated", 0L);
        SharedPreferenceUtil.putString(mContext, "user_id", null);
        SharedPreferenceUtil.putBoolean(mContext, "guest_check_in", false);
        SharedPreferenceUtil.putBoolean(mContext, "user_check_in", false);
        SharedPreferenceUtil.putInt(mContext, "LocationID", 0);
        DBUtil.get(mContext).dropTable(Customer.class);
        DBUtil.get(mContext).dropTable(Cart.class);
    }

    /**
     * Failed items are removed from the local cart first. Then the local cart is replaced by the
     * server's lines, one row each, marked synced, so lines the server no longer holds go.
     */
    public static void updateLocalCartItems(Context mContext, CartModel cartFromServer) {
        if (cartFromServer != null) {
            // Each failed line is looked up by its product and variant id pair. One with no local
            // row is skipped.
            if (cartFromServer.FailedItems != null && cartFromServer.FailedItems.size() > 0) {
                for (FailedCartItems failedProd : cartFromServer.FailedItems) {
                    Cart cartItem = DBUtil.get(mContext).getCartItemByProduct(failedProd.ProductId, failedProd.VariantProductId);
                    if (cartItem != null) {
                        DBUtil.get(mContext).deleteCartItem(cartItem);
                    }
                }
            }
            if (cartFromServer.Carts != null && cartFromServer.Carts.CartItems != null) {
                for (Cart cart : cartFromServer.Carts.CartItems) {
                    // Flagged before the bulk write so every stored row is marked synced.
                    cart.isSync = true;
                }
                // Skipped when Carts or CartItems is null, which leaves the local cart as it was
                // after the failed-item deletions.
                DBUtil.get(mContext).removeNbulkInsertion(Cart.class, cartFromServer.Carts.CartItems);
            }

        }
    }

    public static String getPriceDisplayText(float price) {
        String priceTest = "";
        // String.format is static, so this call ignores priceTest and formats with the default
        // locale: 5.5f gives "5.50", or "5,50" in a locale that uses a decimal comma.
        priceTest = priceTest.format("%.2f", price);


        return priceTest;
    }

    public static String getPriceDisplayText(double price) {
        String priceTest = "";
        // Same two-decimal formatting for a double: 3.456 gives "3.46".
        priceTest = priceTest.format("%.2f", price);


        return priceTest;
    }

    public static String getPriceDisplayText(String price) {
        float priceNum = 0;
        try {
            // A null or unparsable string throws here and the exception is swallowed, leaving 0.
            // So "abc" gives "0.00" while "7" gives "7.00".
            priceNum = Float.parseFloat(price);
        } catch (Exception e) {

        }
        String priceTest = "";
        priceTest = priceTest.format("%.2f", priceNum);


        return priceTest;
    }

    /**
     * Unlike updateLocalCartItems, free products are skipped and the quantity is not copied.
     * A null CartItems adds nothing, but the sync status is still updated.
     */
    public static void addToLocalCartServerItems(Context mContext, CartModel cartFromServer) {
        if (cartFromServer != null && cartFromServer.Carts != null && cartFromServer.Carts.CartItems != null) {
            for (Cart cart : cartFromServer.Carts.CartItems) {
                if (!cart.IsFreeProduct) {
                    // Matched by product and variant id. An existing row keeps all its fields
                    // except the reference key and sync flag.
                    Cart cartItem = DBUtil.get(mContext).getCartItemByProduct(cart.ProductId, cart.VariantProductId);
                    if (cartItem != null) {
                        cartItem.CartReferenceKey = cart.CartReferenceKey;
                        cartItem.isSync = true;
                        DBUtil.get(mContext).updateCartData(cartItem);
                    } else {
                        // A new line is inserted as received from the server, without isSync being
                        // set here.
                        DBUtil.get(mContext).insertOrUpdateTable(cart, DBAction.INSERT, null);
                    }
                }
            }
        }
        // Runs on every call, even when cartFromServer itself is null.
        DBUtil.get(mContext).updateSyncStatus(false, "A");
    }

    public static String getDeliverDate(String deliveryDate) {
        // Inserts dashes after the second and fourth characters, so "AABBCCCC" becomes
        // "AA-BB-CCCC". Input shorter than four characters throws StringIndexOutOfBoundsException.
        return deliveryDate.substring(0, 2) + "-" + deliveryDate.substring(2, 4) + "-" + deliveryDate.substring(4);
    }

    /**
     * Reads the string as epoch milliseconds and formats it as dd MMM yyyy in the default time
     * zone and locale. A null or non-numeric string throws NumberFormatException to the caller.
     */
    public static String getDate(String date) {
        Calendar c = Calendar.getInstance();

        SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");

        c.setTimeInMillis(Long.parseLong(date));

        String formattedDate = df.format(c.getTime());

        return formattedDate;
    }

    public static boolean isValidMobileNumber(String phone) {
        boolean check;
        // Drops every character that is not a letter or digit. It then requires exactly ten
        // characters left and a first character other than 1 to 5. "(987) 654-3210" becomes
        // "9876543210" and passes. "+91 98765 43210" becomes twelve characters and fails.
        if (phone != null
                && !phone.replaceAll("[^a-zA-Z0-9]", "").startsWith("1")
                && !phone.replaceAll("[^a-zA-Z0-9]", "").startsWith("2") && !phone.replaceAll("[^a-zA-Z0-9]", "").startsWith("3") && !phone.replaceAll("[^a-zA-Z0-9]", "").startsWith("4") && !phone.replaceAll("[^a-zA-Z0-9]", "").startsWith("5")
                && phone.replaceAll("[^a-zA-Z0-9]", "").length() == 10) {

            check = true;
        } else {
            check = false;
        }
        return check;
    }

    public static boolean isValidMobileNumberCheckout(String phone) {
        boolean check;
        // Same rule, but ten or more characters are allowed, so "+91 98765 43210", stripped to
        // "919876543210", passes here.
        if (phone != null
                && !phone.replaceAll("[^a-zA-Z0-9]", "").startsWith("1")
                && !phone.replaceAll("[^a-zA-Z0-9]", "").startsWith("2") && !phone.replaceAll("[^a-zA-Z0-9]", "").startsWith("3") && !phone.replaceAll("[^a-zA-Z0-9]", "").startsWith("4") && !phone.replaceAll("[^a-zA-Z0-9]", "").startsWith("5")
                && phone.replaceAll("[^a-zA-Z0-9]", "").length() >= 10) {

            check = true;
        } else {
            check = false;
        }
        return check;
    }

    /**
     * Returns versionName, or the empty string if the package lookup fails.
     */
    public static String getAppVersionNumber(Context mContext) {
        String version = "";
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Returns true when the code is non-null and non-empty, false otherwise.
     */
    public static boolean isMobileCountryCodeEmpty(String mobilecode) {
        boolean check;
        if (mobilecode != null
                && !mobilecode.equals("")) {
            check = true;
        } else {
            check = false;
        }
        return check;
    }

    public static boolean isValidPinCode(String pinCode) {
        boolean check;
        // Only the length is checked: any six characters pass, digits or not.
        if(pinCode != null && !pinCode.equals("") && pinCode.length()==6) {
            check = true;
        } else {
            check = false;
        }
        return check;
    }

    /**
     * Shows a long-duration snackbar with a dismiss action, a red background and white action
     * text, pinned to the top of its parent.
     */
    public static void showErrorSnackbar(View view, String message, Context mContext) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.setAction(mContext.getString(R.string.dismiss), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        View sbView = snackbar.getView();
        // The cast assumes the snackbar's view has FrameLayout params; any other layout params
        // throw ClassCastException. The margins are raw pixels: 10 left, 20 top, 10 right, 10
        // bottom.
        FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)sbView.getLayoutParams();
        params.gravity = Gravity.TOP;
        params.setMargins(10, 20, 10, 10);
        sbView.setLayoutParams(params);
        snackbar.setActionTextColor(Color.WHITE );
        snackbar.setBackgroundTint(mContext.getResources().getColor(R.color.snackbar_red));
        snackbar.show();
    }

    /**
     * Same layout as the error snackbar, but with a green background and a top margin of 50 pixels
     * instead of 20.
     */
    public static void showSuccessSnackbar(View view, String message, Context mContext) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.setAction(mContext.getString(R.string.dismiss), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        View sbView = snackbar.getView();
        FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)sbView.getLayoutParams();
        params.gravity = Gravity.TOP;
        params.setMargins(10, 50, 10, 10);
        sbView.setLayoutParams(params);
        snackbar.setActionTextColor(Color.WHITE );
        snackbar.setBackgroundTint(mContext.getResources().getColor(R.color.snackbar_green));
        snackbar.show();
    }
}
