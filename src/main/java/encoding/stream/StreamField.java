package encoding.stream;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.Map;

/**
 * A named field and the annotations that say how it is written (the field number for protocol
 * buffers).
 */
public final class StreamField {
    public final String name;
    public final Map<Class<?>, Annotation> annotations;

    public StreamField(String name, Map<Class<?>, Annotation> annotations) {
        this.name = name;
        this.annotations = annotations;
    }

    /** A field with a name alone and no annotations. */
    public static StreamField of(String name) {
        return new StreamField(name, Collections.emptyMap());
    }
}
