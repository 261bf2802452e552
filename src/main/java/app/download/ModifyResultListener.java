package app.download;

/**
 * Receives ModifyInfoTask's outcome on the UI thread: the server's warning turned into a message,
 * or the unchanged result on success.
 */
public interface ModifyResultListener {

    void onModifyResult(String result);
}
