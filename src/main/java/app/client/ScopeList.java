package app.client;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

/**
 * The scopes a sign-in client asks for.
 */
public final class ScopeList extends ArrayList<Scope> {
    public ScopeList(int capacity) {
        super(capacity);
    }
}
