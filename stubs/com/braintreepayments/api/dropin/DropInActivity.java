package com.braintreepayments.api.dropin;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Braintree drop-in screen (a billing service, not rebuilt). It answers unpaid:
 * it finishes at once with RESULT_CANCELED and never hands back a payment nonce.
 */
public class DropInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
