package com.telverix.functionalframework.businesslayer.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Refine values.
 */
public class RefineValues {

    /**
     * The Id.
     */
    public String Id;
    /**
     * The Name.
     */
    public String Name;
    /**
     * The Product count.
     */
    public int ProductCount;

    /**
     * The Image.
     */
    public String Image;

    /**
     * The Rank.
     */
    public int Rank;

    /**
	 * Model Type:
	 * Type 1 = Brands
	 * Type 2 = Categories
	 * Type 3 = PriceRange
	 * Type 4 = Atrributes
	 * Type 5 = Variants
	 */
    public int type;

    /**
	 * Variables to hold price refinement value.
	 */
    public float PriceMax;
    /**
	 * The Price min.
	 */
    public float PriceMin;

    /**
     * The Values.
     */
    public List<RefineValues> Values = new ArrayList<>();
}
