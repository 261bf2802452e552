/*
 * Supplies a shared sign-in Options value, INSTANCE, which carries no fields; its equality and
 * hashing use only fixed values.
 */
package app.signin;

import app.api.Options;
import app.common.AppConfig;
import java.util.Arrays;

public final class DefaultSignInOptions implements Options {

    public static final DefaultSignInOptions INSTANCE = new DefaultSignInOptions();

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DefaultSignInOptions)) {
            return false;
        }
        // For any other DefaultSignInOptions, the result rests only on AppConfig.areEqual(null,
        // null), so it is the same for every pair.
        return AppConfig.areEqual(null, null) && AppConfig.areEqual(null, null) && AppConfig.areEqual(null, null) && AppConfig.areEqual(null, null) && AppConfig.areEqual(null, null);
    }

    @Override
    public final int hashCode() {
        // The array is fixed, so every instance gets the same hash.
        return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
    }
}
