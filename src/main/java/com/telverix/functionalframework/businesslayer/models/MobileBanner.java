/*
 * Holds one mobile banner: id, periodicity type and display sequence, and start and end date and
 * time strings. It also has a target type and id, a float width and height, content URL and type,
 * and brand, category and tag links as string ids. Name, descriptions and CDN, folder and hosting
 * details locate its image.
 */
package com.telverix.functionalframework.businesslayer.models;

public class MobileBanner {
    public int id;
    public int periodicityType;
    public int sequence;
    public String startDate;
    public String endDate;
    public String startTime;
    public String endTime;
    public String targetType;
    public String targetId;
    public float width;
    public float height;
    public String contentUrl;
    public String contentType;
    public String refCode;
    public String referenceType;
    public String thumbnail;
    public String isTargetNewPage;
    public String tagName;
    public String brandId;
    public String categoryId;
    public String name;
    public String description;
    public String itemName;
    public String brandTagId;
    public String imageCDNPath;
    public int locationId;
    public String bannerDescription;
    public String folderPath;
    public String HostingProvider;

}
