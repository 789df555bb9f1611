/**
 * Stand-in for the OnActivityResult library's onactivityresult.OnActivityResult annotation: marks
 * the method that takes the result of a request code (the dispatching class is written by hand).
 */
package onactivityresult;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface OnActivityResult {
    int requestCode();
}
