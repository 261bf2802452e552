package appcore;

/**
 * A named app of the push service, as the token store sees it.
 */
public final class AppHandle {
    public final String name;
    public final String applicationId;
    public boolean deleted;

    public AppHandle(String name, String applicationId) {
        this.name = name;
        this.applicationId = applicationId;
    }

    public void ensureActive() {
        if (deleted) throw new IllegalStateException("FirebaseApp was deleted");
    }

    /** The key a named app's data is stored under. */
    public String persistenceKey() {
        return android.util.Base64.encodeToString(name.getBytes(), android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP)
                + "+" + android.util.Base64.encodeToString(applicationId.getBytes(), android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
    }
}
