/*
 * Common base carrying request metadata; AutoSearchRes, CategoriesModel and ConfigModel extend it
 * with a resource field.
 */
package com.altarix.littlecaesars.model;

public class BaseFrontApiModel {
    public FrontApiReqMetaData requestMetadata;
}
