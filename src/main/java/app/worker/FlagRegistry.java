package app.worker;

import java.util.ArrayList;
import java.util.List;

/**
 * The measurement flags that the service has loaded.
 */
public final class FlagRegistry {
    public static final List flags = new ArrayList();
}
