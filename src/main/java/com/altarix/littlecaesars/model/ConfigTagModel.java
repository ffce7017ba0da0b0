/*
 * Four string fields: an id, an image, an alignment and an image URL.
 */
package com.altarix.littlecaesars.model;

public class ConfigTagModel {

    public String Id;
    public String Image;
    public String alignment;
    public String ImageUrl;



}
