/*
 * Response metadata: HTTP status, language, completion time, entity count, execution time and
 * paging offsets with page size.
 */
package com.altarix.littlecaesars.model;

public class FrontApiReqMetaData {
  public String httpStatus;

  public String languageCode;

  public String completedOn;

  public int entityCount;

  public int nextPageOffset;

  public int executionTimeInMs;

  public int currentPageOffset;

  public int currentPageSize;

}
