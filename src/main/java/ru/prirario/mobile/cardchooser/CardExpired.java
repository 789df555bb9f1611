/*
 * Holds a card expiry month and full year and converts between it and the MM/YY text used in the
 * expiry field.
 */
package ru.prirario.mobile.cardchooser;

import java.util.regex.Matcher;

public class CardExpired {
	private final int month;
	private final int year;

	public CardExpired(int month, int year) {
		this.month = month;
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public int getYear() {
		return year;
	}

	@Override
	public String toString() {
		return new StringBuilder(CardExpired.class.getSimpleName())
				.append(": month = ")
				.append(month)
				.append(", year = ")
				.append(year)
				.toString();
	}

	/**
	 * The two-digit year is read as 20YY, so 05/27 gives month 5 and year 2027; text not of the
	 * form NN/NN gives null, and the month is not range-checked here.
	 */
	public static CardExpired valueOf(String s) {
		Matcher m = Constants.CARD_EXPIRED_PATTERN.matcher(s);
		if (!m.matches()) return null;
		int month = Integer.valueOf(m.group(1));
		int year = Integer.valueOf(m.group(2)) + 2000;
		return new CardExpired(month, year);
	}

	/**
	 * Inverse of valueOf: pads the month and drops the century, so (5, 2027) gives 05/27; a month
	 * outside 1 to 12 or a year not after 2000 gives null.
	 */
	public static String toString(int month, int year) {
		if (month < 1 || month > 12 || year <= 2000) return null;
		StringBuilder sb = new StringBuilder();
		if (month < 10) sb.append(0);
		sb.append(month).append('/').append(year - 2000);
		return sb.toString();
	}
}
