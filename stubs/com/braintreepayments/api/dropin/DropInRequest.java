package com.braintreepayments.api.dropin;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Braintree drop-in request (a billing service, not rebuilt). Its intent opens
 * the drop-in stand-in DropInActivity, which answers unpaid: a purchase goes on only when a test's
 * own call hands back a DropInResult that holds a nonce.
 */
public class DropInRequest {

    private String clientToken;

    public DropInRequest clientToken(String clientToken) {
        this.clientToken = clientToken;
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent(context, DropInActivity.class).putExtra("clientToken", clientToken);
    }
}
