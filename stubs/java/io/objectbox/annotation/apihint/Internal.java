// Stand-in for ObjectBox (io.objectbox:objectbox-java; its native library is not served here):
// marks generated members that only the store itself should use.
package io.objectbox.annotation.apihint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Internal {
}
