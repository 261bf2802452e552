package l1;

/**
 * Stand-in for the billing library's table of fixed results, under the names that the app's
 * inlined billing code uses, and a(message, code) to make any other.
 */
public final class u_2 {
    public static final g_2 a = new g_2(0, "");
    public static final g_2 e = new g_2(5, "Invalid product type.");
    public static final g_2 f = new g_2(-2, "Client does not support extra params.");
    public static final g_2 j = new g_2(-1, "Service connection is disconnected.");
    public static final g_2 k = new g_2(-3, "Timeout communicating with service.");
    public static final g_2 l = new g_2(-2, "Client does not support subscriptions.");
    public static final g_2 m = new g_2(-2, "Client does not support multi-item purchases.");
    public static final g_2 n = new g_2(-2, "Client does not support offer id token.");
    public static final g_2 o = new g_2(-2, "Client does not support ProductDetails.");
    public static final g_2 q = new g_2(5, "Invalid purchases updated listener.");

    public static g_2 a(String debugMessage, int responseCode) {
        return new g_2(responseCode, debugMessage);
    }
}
