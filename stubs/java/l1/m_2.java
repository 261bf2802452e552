package l1;

/** Stand-in for the billing library's queried product: a the product id, b its type. */
public final class m_2 {
    public final String a;
    public final String b;

    public m_2(l_2 builder) {
        this.a = builder.a;
        this.b = builder.b;
    }
}
