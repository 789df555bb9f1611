/*
 * Shared MM/YY expiry pattern, two digits on each side, used by CardExpired.valueOf.
 */
package ru.prirario.mobile.cardchooser;

import java.util.regex.Pattern;

public class Constants {
	public static final Pattern CARD_EXPIRED_PATTERN = Pattern.compile("(\\d{2})/(\\d{2})");
}
