/*
 * Maps a user profile whose JSON nests one ProfileAttribute inside ProfileAttributes inside
 * UserProfile, for example
 * {"UserProfile":{"UserId":"u1","ProfileAttributes":{"ProfileAttribute":{"ProfileAttributeId":"7","ProfileAttributeValue":"x"}}}}.
 * Each level is a static nested class, so Gson can build it without an outer instance.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfileAtt {

    @SerializedName("UserProfile")
    public UserProfile userProfile;

    public static class UserProfile{

        @Expose
        @SerializedName("ProfileAttributes")
        private ProfileAttributes profileAttribute;
        public String UserId;

        public ProfileAttributes getProfileAttribute() {
            return profileAttribute;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        public void setProfileAttribute(ProfileAttributes profileAttribute) {
            this.profileAttribute = profileAttribute;
        }
        public static class ProfileAttributes{

            /**
             * A single object, not a list, so a JSON array under ProfileAttribute fails to
             * deserialize.
             */
            @Expose
            @SerializedName("ProfileAttribute")
            private ProfileAttribute profileAttribute;

            public ProfileAttribute getProfileAttribute() {
                return profileAttribute;
            }

            public void setProfileAttribute(ProfileAttribute profileAttribute) {
                this.profileAttribute = profileAttribute;
            }
        }
        public static  class ProfileAttribute{

            @Expose
            @SerializedName("ProfileAttributeId")
            private String profileAttributeId;

            public String getProfileAttributeId() {
                return profileAttributeId;
            }

            public void setProfileAttributeId(String profileAttributeId) {
                this.profileAttributeId = profileAttributeId;
            }

            public String getProfileAttributeValue() {
                return profileAttributeValue;
            }

            public void setProfileAttributeValue(String profileAttributeValue) {
                this.profileAttributeValue = profileAttributeValue;
            }

            @Expose
            @SerializedName("ProfileAttributeValue")
            private String profileAttributeValue;
        }
    }
}
