/*
 * Adds language and ref codes to BaseRequestModel's post body and postfix URL.
 */
package com.telverix.functionalframework.businesslayer.requestmodel;

public class NavigationReq extends BaseRequestModel {

    public String languagecode;
    public String refcode;
}
