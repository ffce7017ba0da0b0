package com.telverix.functionalframework;

public final class R {
    private R() {
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int activity_horizontal_margin = 2131099727;
        public static final int activity_vertical_margin = 2131099728;
        public static final int app_navigation_drawer_width = 2131099729;
        public static final int arrow_height_width = 2131099731;
        public static final int badge_size_14 = 2131099732;
        public static final int badge_size_18 = 2131099733;
        public static final int badge_size_24 = 2131099734;
        public static final int circle_indicator_padding = 2131099742;
        public static final int dimen_0 = 2131099828;
        public static final int dimen_1 = 2131099829;
        public static final int dimen_10 = 2131099830;
        public static final int dimen_100 = 2131099831;
        public static final int dimen_12 = 2131099832;
        public static final int dimen_120 = 2131099833;
        public static final int dimen_13 = 2131099834;
        public static final int dimen_15 = 2131099835;
        public static final int dimen_150 = 2131099836;
        public static final int dimen_17 = 2131099837;
        public static final int dimen_180 = 2131099838;
        public static final int dimen_2 = 2131099839;
        public static final int dimen_20 = 2131099840;
        public static final int dimen_200 = 2131099841;
        public static final int dimen_24 = 2131099842;
        public static final int dimen_25 = 2131099843;
        public static final int dimen_250 = 2131099844;
        public static final int dimen_3 = 2131099845;
        public static final int dimen_30 = 2131099846;
        public static final int dimen_300 = 2131099847;
        public static final int dimen_32 = 2131099848;
        public static final int dimen_35 = 2131099849;
        public static final int dimen_36 = 2131099850;
        public static final int dimen_38 = 2131099851;
        public static final int dimen_4 = 2131099852;
        public static final int dimen_40 = 2131099853;
        public static final int dimen_45 = 2131099854;
        public static final int dimen_5 = 2131099855;
        public static final int dimen_50 = 2131099856;
        public static final int dimen_55 = 2131099857;
        public static final int dimen_6 = 2131099858;
        public static final int dimen_60 = 2131099859;
        public static final int dimen_7 = 2131099860;
        public static final int dimen_70 = 2131099861;
        public static final int dimen_8 = 2131099862;
        public static final int dimen_80 = 2131099863;
        public static final int dimen_90 = 2131099864;
        public static final int edit_text_elevation = 2131099867;
        public static final int edit_text_height = 2131099868;
        public static final int fab_margin = 2131099869;
        public static final int indicator_horizontal_margin = 2131099882;
        public static final int indicator_vertical_margin = 2131099883;
        public static final int margin_10 = 2131099890;
        public static final int margin_32 = 2131099891;
        public static final int margin_6 = 2131099892;
        public static final int product_details_arrow_width_height = 2131100106;
        public static final int product_details_left_right_margin = 2131100107;
        public static final int review_left_right_margin = 2131100108;
        public static final int selected_circle_indicator_padding = 2131100109;
        public static final int text_size_10 = 2131100115;
        public static final int text_size_100 = 2131100116;
        public static final int text_size_12 = 2131100117;
        public static final int text_size_14 = 2131100118;
        public static final int text_size_16 = 2131100119;
        public static final int text_size_18 = 2131100120;
        public static final int text_size_20 = 2131100121;
        public static final int text_size_22 = 2131100122;
        public static final int text_size_normal_10 = 2131100123;
        public static final int text_size_normal_12 = 2131100124;
        public static final int text_size_normal_13 = 2131100125;
        public static final int text_size_normal_14 = 2131100126;
        public static final int text_size_normal_15 = 2131100127;
        public static final int text_size_normal_16 = 2131100128;
        public static final int text_size_normal_20 = 2131100129;
        public static final int tool_bar_icons_height_width = 2131100130;
        public static final int txtsize_10 = 2131100238;
        public static final int txtsize_12 = 2131100239;
        public static final int txtsize_13 = 2131100240;
        public static final int txtsize_14 = 2131100241;
        public static final int txtsize_15 = 2131100242;
        public static final int txtsize_16 = 2131100243;
        public static final int txtsze_1 = 2131100244;
        public static final int txtsze_10 = 2131100245;
        public static final int txtsze_11 = 2131100246;
        public static final int txtsze_12 = 2131100247;
        public static final int txtsze_13 = 2131100248;
        public static final int txtsze_14 = 2131100249;
        public static final int txtsze_15 = 2131100250;
        public static final int txtsze_16 = 2131100251;
        public static final int txtsze_17 = 2131100252;
        public static final int txtsze_18 = 2131100253;
        public static final int txtsze_19 = 2131100254;
        public static final int txtsze_20 = 2131100255;
    }
}
