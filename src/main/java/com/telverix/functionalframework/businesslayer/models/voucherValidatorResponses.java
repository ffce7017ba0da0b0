/*
 * Serializable holder for a list of VoucherValidatorResponses entries, each pairing a response
 * code and message with a VocherCode and RuleId, plus VocherItems, nested instances of this same
 * type.
 */
package com.telverix.functionalframework.businesslayer.models;

import java.io.Serializable;
import java.util.List;

public class voucherValidatorResponses implements Serializable {

    public List<VoucherValidatorResponses> VoucherValidatorResponses;

    /**
     * Typed with the enclosing class itself, so instances can nest; a null or empty list ends the
     * nesting.
     */
    public List<voucherValidatorResponses> VocherItems;

    /**
     * Non-static inner class: each entry keeps a hidden reference to its enclosing instance, which
     * Java serialization writes along with it.
     */
    public class VoucherValidatorResponses implements Serializable {

        public int ResponseCode;

        public String ResponseMessage;

        public String VocherCode;
        public int RuleId;

        public int getResponseCode() {

            return ResponseCode;
        }

        public void setResponseCode(int responseCode) {

            ResponseCode = responseCode;
        }

        public String getResponseMessage() {

            return ResponseMessage;
        }

        public void setResponseMessage(String responseMessage) {

            ResponseMessage = responseMessage;
        }

        public String getVocherCode() {

            return VocherCode;
        }

        public void setVocherCode(String vocherCode) {
            VocherCode = vocherCode;
        }

        public int getRuleId() {
            return RuleId;
        }

        public void setRuleId(int ruleId) {
            RuleId = ruleId;
        }
    }

}
