/*
 * Holds two default strings plus price detail entries, each with a categories string and two name
 * strings.
 */
package com.altarix.littlecaesars.model;

import java.util.ArrayList;

public class PriceDetailsModel {

    public String default_ar;
    public String default_en;
    public ArrayList<PriceDetails> priceDetails;

    public class PriceDetails {
        public String categories;
        public String name_en;
        public String name_ar;
    }
}
