package l1;

/** Stand-in for the billing library's product query builder: a the product id, b its type. */
public final class l_2 {
    public String a;
    public String b;
}
