package app.result;

/**
 * The outcome of a sign-in: its status code and, when it worked, the account's e-mail.
 */
public final class SignInResult {
    public final int statusCode;
    public final String email;

    public SignInResult(int statusCode, String email) {
        this.statusCode = statusCode;
        this.email = email;
    }

    public boolean isSuccess() {
        return statusCode == 0;
    }
}
