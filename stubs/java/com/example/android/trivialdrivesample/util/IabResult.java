/*
 * Stand-in for the Google Play in-app billing helper (TrivialDrive sample util): the outcome of a
 * billing operation. Written from the callers, which send response, message, isSuccess, isFailure.
 * Response 0 is success; positive codes are Google Play's, negative ones the helper's own.
 */
package com.example.android.trivialdrivesample.util;

public class IabResult {

    private final int mResponse;
    private final String mMessage;

    IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response " + mResponse + ")";
    }
}
