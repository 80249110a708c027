package com.rentavik.lib.network.request;

/**
 * Receives the outcome of a request on the request's background thread. Each call does nothing
 * unless overridden.
 * @param <T> type of the response
 */
public abstract class DefaultRequestCallback<T> {

    /**
     * The server answered HTTP 200 with this response.
     */
    public void onSuccessInBackground(T response) {
    }

    /**
     * The server answered an error with this body, or the request failed with this error text.
     */
    public void onFailInBackground(T response) {
    }

    /**
     * No network was connected, so nothing was sent.
     */
    public void onNoConnection() {
    }
}
