package l1;

/**
 * Stand-in for the billing library's pending-purchase settings: a allows pending one-time
 * purchases, b pending subscriptions.
 */
public final class h_2 {
    public boolean a = true;
    public boolean b;
}
