package ru.drasazo.marketplace.rx;

/**
 * Represents an operation result class.
 */
public final class FunctionResult {
    private final boolean mResult;

    /**
     * Factory method.
     * Creates {@link FunctionResult} instance holding the given result.
     * @param result  whether the operation succeeded
     * @return  new {@link FunctionResult} instance
     */
    public static FunctionResult success(boolean result) {
        // Despite the name, success(false) builds a failed result.
        return new FunctionResult(result);
    }

    private FunctionResult(boolean result) {
        this.mResult = result;
    }

    /**
     * Checks the result of operation is successful.
     * @return true/false
     */
    public boolean isSuccess() {
        return mResult;
    }
}
