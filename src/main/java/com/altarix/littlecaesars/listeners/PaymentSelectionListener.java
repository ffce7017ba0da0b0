/*
 * Callback invoked with the payment option the user tapped in a list.
 */
package com.altarix.littlecaesars.listeners;

import com.telverix.functionalframework.businesslayer.models.PaymentOptionsChannel;

public interface PaymentSelectionListener {
    void onPaymentItemClick(PaymentOptionsChannel payment);
}
