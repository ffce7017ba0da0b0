/*
 * Package-private list of PIN code entries, matched by the field name pinCodes.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.util.List;

public class Pincodes {
    List<Pincode> pinCodes;
}
