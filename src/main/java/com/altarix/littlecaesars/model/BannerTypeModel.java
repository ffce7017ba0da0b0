/*
 * Holds a list of banner entries, each with a refcode, a title and two image fields.
 */
package com.altarix.littlecaesars.model;

import java.util.List;

public class BannerTypeModel {

    public List<BannerDetails> bannerDetails;

    public static class BannerDetails {
        public String refcode;
        public String ImageUrl;
        public String title;
        public String image;
    }

}
