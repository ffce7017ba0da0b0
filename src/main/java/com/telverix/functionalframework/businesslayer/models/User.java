/*
 * Session user record; issued_at is the only snake-case key, so only its JSON key differs from the
 * field name.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("UserId")
    public String userId;

    @SerializedName("MerchantId")
    public String merchantId;

    @SerializedName("issued_at")
    public String issuedAt;

    @SerializedName("AccessToken")
    public String accessToken;

}
