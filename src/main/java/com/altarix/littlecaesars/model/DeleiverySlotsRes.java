/*
 * Extends FrontApiReqMetaData directly and adds a list of delivery slots as resource.
 */
package com.altarix.littlecaesars.model;

import java.util.List;

public class DeleiverySlotsRes extends FrontApiReqMetaData {
    public List<DeliverySlots> resource;
}
