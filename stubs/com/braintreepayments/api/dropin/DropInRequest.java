package com.braintreepayments.api.dropin;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Braintree drop-in request (a billing service, not rebuilt). Its intent names
 * the drop-in screen; nothing in this stand-in answers with a payment: a purchase goes on only
 * when a test's own call hands back a DropInResult that holds a nonce.
 */
public class DropInRequest {

    public static final String ACTION_DROP_IN = "com.braintreepayments.api.dropin.DROP_IN";

    private String clientToken;

    public DropInRequest clientToken(String clientToken) {
        this.clientToken = clientToken;
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent(ACTION_DROP_IN).putExtra("clientToken", clientToken);
    }
}
