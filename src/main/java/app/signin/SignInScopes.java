/*
 * Exposes DEFAULT_SCOPES, a single static ScopeList created once with the argument 1 when the
 * class loads.
 */
package app.signin;

import app.client.ScopeList;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;

public abstract class SignInScopes {
    public static final ScopeList DEFAULT_SCOPES = new ScopeList(1);

    static {
        new Scope(Scopes.PROFILE);
        new Scope(Scopes.EMAIL);
    }
}
