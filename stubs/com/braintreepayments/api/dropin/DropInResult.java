package com.braintreepayments.api.dropin;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Braintree drop-in result (a billing service, not rebuilt). It is unpaid: it
 * holds no payment nonce unless a test's own call gives it one.
 */
public class DropInResult implements Parcelable {

    public enum PaymentMethodType { UNKNOWN, CARD }

    public static class PaymentMethodNonce {

        private final String nonce;

        PaymentMethodNonce(String nonce) {
            this.nonce = nonce;
        }

        public String getNonce() {
            return nonce;
        }
    }

    private PaymentMethodNonce paymentMethodNonce;

    public DropInResult() {
    }

    /** Only a test calls this, playing the paying customer. */
    public DropInResult paymentMethodNonce(String nonce) {
        this.paymentMethodNonce = new PaymentMethodNonce(nonce);
        return this;
    }

    public PaymentMethodNonce getPaymentMethodNonce() {
        return paymentMethodNonce;
    }

    public PaymentMethodType getPaymentMethodType() {
        return paymentMethodNonce == null ? PaymentMethodType.UNKNOWN : PaymentMethodType.CARD;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paymentMethodNonce == null ? null : paymentMethodNonce.getNonce());
    }

    public static final Creator<DropInResult> CREATOR = new Creator<DropInResult>() {
        @Override
        public DropInResult createFromParcel(Parcel source) {
            String nonce = source.readString();
            return nonce == null ? new DropInResult() : new DropInResult().paymentMethodNonce(nonce);
        }

        @Override
        public DropInResult[] newArray(int size) {
            return new DropInResult[size];
        }
    };
}
