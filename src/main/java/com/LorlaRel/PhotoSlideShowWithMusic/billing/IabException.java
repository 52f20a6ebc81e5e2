package com.LorlaRel.PhotoSlideShowWithMusic.billing;

/**
 * Carries an IabResult so callers get the response code as well as the message.
 */
public class IabException extends Exception {
    IabResult mResult;

    // Create an exception with just a message
    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    // Create an exception with an IabResult
    public IabException(IabResult r) {
        this(r, null);
    }

    // Create an exception with a message and possibly an inner exception
    public IabException(int response, String message, Exception e) {
        this(new IabResult(response, message), e);
    }

    // Create an exception with an IabResult and possibly an inner exception
    public IabException(IabResult r, Exception e) {
        // The message comes from r, so r must not be null.
        super(r.getMessage(), e);
        mResult = r;
    }

    // Get the IabResult attached to this exception
    public IabResult getResult() {
        return mResult;
    }
}
