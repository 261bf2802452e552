/*
 * Extends the connection callbacks with one method for a sign-in result and one for failure.
 */
package app.signin;

import app.api.ConnectionCallbacks;
import app.result.SignInResult;

public interface SignInCallbacks extends ConnectionCallbacks {

    void onResult(SignInResult result);

    void onFailure();

}
