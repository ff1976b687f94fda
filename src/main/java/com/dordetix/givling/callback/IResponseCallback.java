package com.dordetix.givling.callback;

/**
 * Interface for basic server request/response callback.
 */
public interface IResponseCallback {

    /**
     * requestName and input identify the request the result belongs to.
     */
    void onResponseSuccess(String requestName, String input, Object outPut);

    void onResponseError(String requestName, String input, Object outPut);

}
