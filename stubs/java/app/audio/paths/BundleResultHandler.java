package app.audio.paths;

import android.os.Bundle;

/**
 * Stand-in for the push service's reply reader (not served with these members): takes the token
 * out of the reply bundle of a token request. No push service is rebuilt, so a reply without a
 * token ends in an error that names why.
 */
public final class BundleResultHandler {
    public final int kind;

    public BundleResultHandler(int kind) {
        this.kind = kind;
    }

    /** The token in reply; a missing reply or token throws. */
    public String handleResult(Bundle reply) {
        if (reply == null) {
            throw new IllegalStateException("SERVICE_NOT_AVAILABLE");
        }
        String token = reply.getString("registration_id");
        if (token == null) {
            String error = reply.getString("error");
            throw new IllegalStateException(error == null ? "SERVICE_NOT_AVAILABLE" : error);
        }
        return token;
    }
}
