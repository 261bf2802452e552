package l1;

/**
 * Stand-in for the billing library's acknowledgement parameters: b is the purchase token. The
 * app always builds it with kind 3, which is kept as a.
 */
public final class a_2 {
    public final int a;
    public String b;

    public a_2(int a) {
        this.a = a;
    }
}
