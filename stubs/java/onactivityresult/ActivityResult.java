/**
 * Stand-in for the OnActivityResult library's onactivityresult.ActivityResult (its annotation
 * processor is not run here; the class it would generate, Target$$OnActivityResult, is already in
 * the sources): hands an activity result to that class, found by the target's class name.
 */
package onactivityresult;

import android.content.Intent;

import onactivityresult.internal.IOnActivityResult;

public final class ActivityResult {
    private final int requestCode;
    private final int resultCode;
    private final Intent intent;

    private ActivityResult(int requestCode, int resultCode, Intent intent) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.intent = intent;
    }

    public static ActivityResult onResult(int requestCode, int resultCode, Intent intent) {
        return new ActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Calls the target's {@code @OnActivityResult} method for this request code through
     * {@code <target class>$$OnActivityResult}; returns whether one handled it.
     */
    @SuppressWarnings("unchecked")
    public <T> boolean into(T target) {
        IOnActivityResult<T> dispatcher;
        try {
            Class<?> dispatcherClass = Class.forName(target.getClass().getName() + "$$OnActivityResult",
                    true, target.getClass().getClassLoader());
            dispatcher = (IOnActivityResult<T>) dispatcherClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No OnActivityResult class for " + target.getClass().getName(), e);
        }
        return dispatcher.onResult(target, requestCode, resultCode, intent);
    }
}
