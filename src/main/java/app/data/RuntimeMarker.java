package app.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// Marker annotation
@Retention(RetentionPolicy.RUNTIME)
public @interface RuntimeMarker {
}
