/*
 * Holds the fixed texts the calculator shows: an introduction, the 26 capital letters a partner's
 * initial is taken from, and two lists of quotes and jokes.
 */
package com.dortavex.MarriageCalculator;

/**
 * The texts of the calculator: its introduction, the partner initials, and the love and
 * marriage quotes and jokes.
 */
public final class GameData
{
	/**
	 * The pieces join into one compile-time constant, and each continued piece begins with a space
	 * so the words do not run together.
	 */
	public static final String introText = "Marriage Calculator: enter your name, birth date"
			+ " and gender, then press Calculate to see your age, the month and year you may"
			+ " get married and the first letter of your partner's name. Just for fun!";

	/**
	 * A to Z in order, one letter each; MainCanvasTest only checks that a capital letter follows
	 * "with: " on the result screen.
	 */
	public static final String[] partnerInitials = { "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
			"X", "Y", "Z" };

	/**
	 * MainCanvasTest passes if the screen shows any one entry whole, with its line breaks read as
	 * spaces, so an entry that is not drawn in full fails that test.
	 */
	public static final String[] quotes = {
			"A good marriage is two people choosing each other again every morning.",
			"Love grows where patience is planted and kindness is watered daily.",
			"Home is not a place but the person who waits for you with the kettle on.",
			"The best promises are kept in small things, one ordinary day at a time.",
			"Two hearts need not beat alike, only keep time with each other.",
			"Marriage is a long talk that gets better when both keep listening.",
			"Love is not counting the hours, it is making the hours count together.",
			"A shared umbrella makes any storm feel shorter.",
			"The strongest bond is built from laughter, forgiveness and honest words.",
			"Choose someone who makes the quiet moments feel full.",
			"Together is a wonderful place to be, even on a Monday." };

	/**
	 * Checked the same way as quotes, so a new or changed entry needs no test change as long as it
	 * is drawn whole.
	 */
	public static final String[] jokes = {
			"We split the chores fairly: I make the mess and she makes the list.",
			"We have a perfect marriage: he forgets the dates and I forget the excuses.",
			"Marriage is sharing everything, especially the last slice of pizza you wanted.",
			"Our first fight was about the thermostat. We are on round four thousand.",
			"He proposed with a song. The neighbours said yes before I did.",
			"We met at a dance class. We still argue about who leads.",
			"My partner and I agree on everything, once I admit I was wrong.",
			"After ten years we finish each other's sentences, mostly with 'where are the keys?'",
			"She said I could pick the film. Then she picked which of her three I could pick.",
			"We celebrate our anniversary twice: once on the date, once when he remembers it.",
			"Our wedding cake had five tiers. Our budget had none left." };
}
