package l1;

/**
 * Stand-in for the billing library's result class that the app's inlined billing code reads: b
 * is the response code (0 OK, 1 cancelled by the user, 3 billing unavailable, -1 service
 * disconnected, ...) and a the debug message.
 */
public final class g_2 {
    public final int b;
    public final String a;

    public g_2(int b, String a) {
        this.b = b;
        this.a = a;
    }

    @Override
    public String toString() {
        return "Response Code: " + b + ", Debug Message: " + a;
    }
}
