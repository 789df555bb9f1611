/*
 * Checked exception with only a no-argument constructor, so it carries no message.
 */
package ru.drasazo.marketplace.exception;

public class PersonalDataViolationException extends Exception {
}
