/*
 * Holds a list of entries, each carrying a single country code string.
 */
package com.altarix.littlecaesars.model;

import java.util.ArrayList;

public class PayCodModel {

    public ArrayList<CountryCodeData> list;

    public class CountryCodeData {
        public String countryCode;
    }
}
