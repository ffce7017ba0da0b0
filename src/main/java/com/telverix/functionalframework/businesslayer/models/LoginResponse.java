/*
 * Login response whose JSON "Token" object is read into a User.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.SerializedName;

public class LoginResponse extends DevAPIResponse {
    @SerializedName("Token")
    public User token;
}
