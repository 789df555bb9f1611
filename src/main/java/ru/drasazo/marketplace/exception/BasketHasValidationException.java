/*
 * Checked exception with an optional message and cause; callers must catch or declare it rather
 * than let it pass unchecked.
 */
package ru.drasazo.marketplace.exception;

public class BasketHasValidationException extends Exception {

    public BasketHasValidationException() {
    }

    public BasketHasValidationException(String message) {
        super(message);
    }

    public BasketHasValidationException(String message, Throwable cause) {
        super(message, cause);
    }

}
