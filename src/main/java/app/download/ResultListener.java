/*
 * Callback for the integer result of a server task, used by PasswordResetTask and held by
 * InfoTask.
 */
package app.download;

public interface ResultListener {

    void onResult(Integer result);
}
