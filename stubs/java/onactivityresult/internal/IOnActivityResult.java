/**
 * Stand-in for the OnActivityResult library's onactivityresult.internal.IOnActivityResult: the type of
 * the Target$$OnActivityResult classes that ActivityResult.into finds by name.
 */
package onactivityresult.internal;

import android.content.Intent;

public interface IOnActivityResult<T> {
    /**
     * Returns true if a method of the target took this request code.
     */
    boolean onResult(T target, int requestCode, int resultCode, Intent data);
}
