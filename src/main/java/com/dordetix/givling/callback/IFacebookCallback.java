package com.dordetix.givling.callback;

/**
 * Interface for facebook callback.
 */
public interface IFacebookCallback {
    /**
     * Called with the response object once a Facebook request succeeds.
     */
    void onResponseSucess(Object object);
}
