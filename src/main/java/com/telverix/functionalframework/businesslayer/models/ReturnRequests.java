/*
 * Wraps a list of return requests and an error code on top of the DevAPIResponse base, with Gson
 * key mappings for its own two fields.
 */
package com.telverix.functionalframework.businesslayer.models;

import com.telverix.functionalframework.businesslayer.requestmodel.ReturnRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReturnRequests extends DevAPIResponse {

    /**
     * Null when the response has no ReturnRequests key.
     */
    @SerializedName("ReturnRequests")
    @Expose
    private List<ReturnRequest> returnRequests = null;
    @SerializedName("ErrorCode")
    @Expose
    private Integer errorCode;

    /**
     * messageCode and message are not declared in this class, so these accessors read and write
     * fields inherited from DevAPIResponse.
     */
    public String getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ReturnRequest> getReturnRequests() {
        return returnRequests;
    }

    public void setReturnRequests(List<ReturnRequest> returnRequests) {
        this.returnRequests = returnRequests;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

}
