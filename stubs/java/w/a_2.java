package w;

/**
 * Stand-in for the billing library's subscription update parameters: a the proration mode, b the
 * old purchase token, c the original external transaction id.
 */
public final class a_2 {
    public int a;
    public String b;
    public String c;
}
