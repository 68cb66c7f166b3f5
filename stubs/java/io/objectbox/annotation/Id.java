// Stand-in for ObjectBox (io.objectbox:objectbox-java; its native library is not served here):
// marks the long id field of an entity. With assignable = true the app may choose ids itself.
package io.objectbox.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Id {
    boolean assignable() default false;
}
