package event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an annotation type as an event binding: a method carrying that annotation becomes the
 * listener (of listenerType, set on the view with listenerSetter) whose methodName calls it.
 */
@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectEvent {
    Class<?> listenerType();

    String listenerSetter();

    String methodName();
}
