package com.telverix.functionalframework.businesslayer.requestmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Login with a social account, sent as the InputData JSON of the third-party login call.
 */
public class LoginWithThirdPartyRequestModel {

    /**
     * Public with a getter but no setter, so assigning the field directly is the only way to fill
     * it; the key is "LoginWithThirdParty".
     */
    @SerializedName("LoginWithThirdParty")
    @Expose
    public LoginFormInfo loginWithThirdParty;

    public LoginFormInfo getLoginWithThirdParty() {
        return loginWithThirdParty;
    }

    /**
     * The account as the provider reports it; also kept as a table of the app's database.
     */
    public static class LoginFormInfo {
        /**
         * "fb", "gmail" or "twitter".
         */
        @SerializedName("Provider")
        @Expose
        private String provider;
        @SerializedName("ProfileId")
        @Expose
        private String profileId;
        @SerializedName("Email")
        @Expose
        private String email;
        @SerializedName("FirstName")
        @Expose
        private String firstName;
        @SerializedName("LastName")
        @Expose
        private String lastName;

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public void setProfileId(String profileId) {
            this.profileId = profileId;
        }

        /**
         * The only getter in LoginFormInfo, so email is the one value other code can read back
         * through a method.
         */
        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }
    }
}
