/*
 * Product detail response: inherited paging metadata fields plus a list of ProductDetails.
 */
package com.altarix.littlecaesars.model;

import java.util.List;

public class PDPRes extends FrontApiReqMetaData {
  public List<ProductDetails> resource;
}
