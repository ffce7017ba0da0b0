/*
 * Data holders for banner configuration. The top-level class exposes a single list of DealsBanners
 * through getHomeScreen. HomeScreen groups main banner codes, deal banners, scrolling text
 * settings and category banners. DealsBanners and HomeScreen reuse Codes for their reference
 * codes.
 */
package com.altarix.littlecaesars.model;

import java.util.List;

public class BannerConfig {
    private List<DealsBanners> homeScreen;

    public List<DealsBanners> getHomeScreen() {
        return homeScreen;
    }


    /**
     * Static nested, so it can be created without a BannerConfig instance, unlike the other nested
     * classes in this file.
     */
    public static class CategoryBanners {
        public String headerName;
    }

    /**
     * A non-static inner class: creating one with new requires an enclosing BannerConfig instance.
     */
    public class HomeScreen {
        private List<Codes> mainBanners;
        private List<DealsBanners> dealBanners;
        private ScrollText scrolltext;
        private List<CategoryBanners> categoryBanners;

        public List<Codes> getMainBanners() {
            return mainBanners;
        }

        public void setMainBanners(List<Codes> mainBanners) {
            this.mainBanners = mainBanners;
        }

        /**
         * getSubBanners and setSubBanners read and write the field named dealBanners.
         */
        public List<DealsBanners> getSubBanners() {
            return dealBanners;
        }

        public void setSubBanners(List<DealsBanners> dealBanners) {
            this.dealBanners = dealBanners;
        }

        /**
         * The text prints only mainBanners; the subBanners label is followed by nothing, so logs
         * show no deal banners.
         */
        @Override
        public String toString() {
            return "ClassPojo [mainBanners = " + mainBanners + ", subBanners = ]";
        }

        public ScrollText getScrolltext() {
            return scrolltext;
        }

        public void setScrolltext(ScrollText scrolltext) {
            this.scrolltext = scrolltext;
        }

        public List<CategoryBanners> getCategoryBanners() {
            return categoryBanners;
        }

        public void setCategoryBanners(List<CategoryBanners> categoryBanners) {
            this.categoryBanners = categoryBanners;
        }

    }

    /**
     * Also an inner class, so each ScrollText belongs to an enclosing BannerConfig instance.
     */
    public class ScrollText {
        public String textColor;
        public int textSize;
        public int textStyleIBN;
        public String text;
        public String textBgColor;
        public boolean isActive;
    }

    public class Codes {
        private String refCode;

        public String getRefCode() {
            return refCode;
        }

        public void setRefCode(String refCode) {
            this.refCode = refCode;
        }

        @Override
        public String toString() {
            return "ClassPojo [refCode = " + refCode + "]";
        }
    }

    public class DealsBanners {
        public String id;
        public String bannerType;
        public boolean nameReq;
        public String headerName;
        /**
         * Stored as a float, so code that needs a whole item count must convert it.
         */
        public float noOfItems;
        public String type;
        public List<Codes> codes;
        public String refCode;
        public boolean isActive;
        public boolean isViewAllReq;
        public boolean isSingleBanner;
        public String displayType;

    }
}
