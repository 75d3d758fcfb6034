/*
 * Stand-in for Fast Android Networking's error (not served on Maven Central): an exception with
 * the error code, body, detail and response that the callers log and show.
 */
package com.androidnetworking.error;

import okhttp3.Response;

public class ANError extends Exception {

    private static final long serialVersionUID = 1L;

    public static final String CONNECTION_ERROR = "connectionError";

    private String errorBody;
    private String errorDetail;

    public ANError() {
    }

    public ANError(Throwable throwable) {
        super(throwable);
    }

    /** Always 0: an HTTP response of any code reaches onResponse, never onError. */
    public int getErrorCode() {
        return 0;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public void setErrorBody(String errorBody) {
        this.errorBody = errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    /**
     * The real library keeps a server-error response here; getAsOkHttpResponse hands every
     * response to onResponse, so there is none.
     */
    public Response getResponse() {
        return null;
    }
}
