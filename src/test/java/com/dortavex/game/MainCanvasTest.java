/*
 * Drives the calculator through the emulator as a user would, checking its screens by the text and
 * colours they draw. The class starts the MIDlet once and fixes today's date. Before each test,
 * backToTheInputScreen leads back to the input screen, so the tests can run in any order. The
 * helpers focus, enter and calculate move the focus, fill in the form and run the calculation.
 */
package com.dortavex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dortavex.MarriageCalculator.GameData;
import com.dortavex.MarriageCalculator.MenuCanvas;

/**
 * The calculator as the Marriage Calculator MIDlet shows it, on a 176x220 touch screen, with no
 * ad network: each full-screen ad is skipped. Its "today" is 10 September 2020.
 */
public class MainCanvasTest {
	/**
	 * Nothing listens on the free port, so every ad fetch fails, and -5 on the menu chooses Start
	 * with the calculator shown at once.
	 */
	@BeforeClass
	public static void startTheCalculator() throws Exception {
		Emulator.start("com.dortavex.MarriageCalculator.CryptRider", Emulator.freePort());
		Emulator.key(-5);
		Calendar today = Calendar.getInstance();
		today.set(2020, Calendar.SEPTEMBER, 10);
		// Reflection swaps the calculator's private calendar field for one set to 10 September
		// 2020, the date the expected ages are counted from; renaming that field breaks every
		// test.
		Field calendar = MainCanvas.class.getDeclaredField("calendar");
		calendar.setAccessible(true);
		calendar.set(MainCanvas.instance, today);
	}

	@Before
	public void backToTheInputScreen() throws Exception {
		// At most five steps: a Form is left by Exit, an Alert by OK, the calculator by -7, and
		// any other screen, such as the menu, by -5, which chooses Start.
		for (int i = 0; i < 5 && !Emulator.text().contains("Gender:"); i++) {
			if (Emulator.current() instanceof Form) {
				Emulator.command("Exit");
			} else if (Emulator.current() instanceof Alert) {
				Emulator.command("OK");
			} else {
				Emulator.key(Emulator.current() instanceof MainCanvas ? -7 : -5);
			}
		}
	}

	/** Moves the focus to an item of the current view: 0 is the first. */
	private static void focus(int index) throws Exception {
		// Seven presses of -1 reach the top of any view, and index plus one presses of -2 then
		// reach the item, so focus(2) presses -2 three times.
		Emulator.key(-1, -1, -1, -1, -1, -1, -1);
		for (int i = 0; i <= index; i++) {
			Emulator.key(-2);
		}
	}

	private static void enter(String name, String date) throws Exception {
		focus(0);
		Emulator.key(-5);
		Form form = (Form) Emulator.current();
		((TextField) form.get(0)).setString(name);
		((TextField) form.get(1)).setString(date);
		Emulator.command("Submit");
	}

	private static String calculate(String name, String date) throws Exception {
		enter(name, date);
		focus(4);
		Emulator.key(-5);
		return Emulator.text();
	}

	@Test
	public void submitCopiesTheFormAndExitLeavesIt() throws Exception {
		enter("Alice Smith", "15/06/1990");
		String screen = Emulator.text();
		assertTrue(screen.contains("Alice Smith"));
		assertTrue(screen.contains("15/06/1990"));

		Emulator.touch(88, 50);
		((TextField) ((Form) Emulator.current()).get(0)).setString("Bob");
		Emulator.command("Exit");
		assertTrue(Emulator.text().contains("Alice Smith"));
	}

	@Test
	public void genderShowsTheChosenIcon() throws Exception {
		int male = 0x2850c8, female = 0xdc3c78;
		focus(2);
		Emulator.key(-5);
		assertTrue(Emulator.shows(male));
		assertFalse(Emulator.shows(female));
		focus(3);
		Emulator.key(-5);
		assertFalse(Emulator.shows(male));
		assertTrue(Emulator.shows(female));
	}

	@Test
	public void calculateShowsAgeMarriageAndPartnerInitial() throws Exception {
		String result = calculate("Alice Smith", "15/06/1990");
		// The expected values fit borrowing 30 days and 12 months: 10 - 15 + 30 = 25 days, 9 - 6 -
		// 1 = 2 months, 2020 - 1990 = 30 years.
		assertTrue(result, result.contains("30 years 2 months "));
		assertTrue(result, result.contains("25 days"));
		assertTrue(result, result.contains("on: 9 / 2024"));
		assertTrue(result, result.matches("(?s).*with: [A-Z].*"));

		Emulator.key(-7);
		assertTrue(Emulator.text().contains("Alice Smith"));
		// A second run must give the same marriage date, while the initial is only checked to be a
		// capital letter.
		assertTrue(calculate("Alice Smith", "15/06/1990").contains("on: 9 / 2024"));
	}

	@Test
	public void ageCarriesDaysAndMonths() throws Exception {
		String dayCarry = calculate("Alice Smith", "05/06/1990");
		assertTrue(dayCarry, dayCarry.contains("30 years 3 months \n5 days"));
		Emulator.key(-7);

		// Here the months also borrow a year: 9 - 11 - 1 + 12 = 9 months and 2020 - 1990 - 1 = 29
		// years.
		String noCarry = calculate("Alice Smith", "15/11/1990");
		assertTrue(noCarry, noCarry.contains("29 years 9 months \n25 days"));
		Emulator.key(-7);

		String under25 = calculate("Alice Smith", "15/06/2000");
		assertTrue(under25, under25.contains("20 years 2 months "));
		assertTrue(under25, under25.contains("on: 9 / 2025"));
		Emulator.key(-7);

		String lastDay = calculate("Alice Smith", "31/01/1990");
		assertTrue(lastDay, lastDay.contains("30 years 7 months \n9 days"));
	}

	@Test
	public void wrongNameOrDateIsRefused() throws Exception {
		// Each row is a name, a date and a word the alert must contain; day and month fields of
		// one digit are refused as well.
		String[][] refused = { { "Alice Smith", "32/06/1990", "date" }, { "Alice Smith", "aa/bb/1990", "date" },
				{ "Alice Smith", "15/13/1990", "date" }, { "Alice Smith", "15/06/1899", "date" },
				{ "Alice Smith", "1/6/1990", "date" }, { "Bob", "15/06/1990", "Name" } };
		for (String[] input : refused) {
			calculate(input[0], input[1]);
			Alert alert = (Alert) Emulator.current();
			assertTrue(input[1], alert.getString().contains(input[2]));
			Emulator.command("OK");
			assertTrue(Emulator.text().contains("Gender:"));
		}
	}

	@Test
	public void shareLinksOpenByKeyAndTouch() throws Exception {
		calculate("Alice Smith", "15/06/1990");
		focus(1);
		Emulator.key(-5);
		Emulator.touch(170, 30);
		// Emulator.messages gets one entry for each URL asked for with platformRequest, so two
		// entries mean both links were opened.
		Emulator.await("two links", () -> Emulator.messages.size() >= 2);
		String links = Emulator.messages.toString();
		assertTrue(links, links.contains("twitter.com/home") && links.contains("fbshare.html"));
	}

	private static boolean showsOneOf(String[] texts) throws Exception {
		String screen = Emulator.text().replace('\n', ' ');
		for (String text : texts) {
			if (screen.contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void quotesAndJokesShowARandomText() throws Exception {
		calculate("Alice Smith", "15/06/1990");
		focus(3);
		Emulator.key(-5);
		assertTrue(showsOneOf(GameData.quotes));
		assertTrue(Emulator.shows(0x0000ff));
		Emulator.key(-7);
		assertTrue(Emulator.text().contains("Your age is:"));

		focus(4);
		Emulator.key(-5);
		assertTrue(showsOneOf(GameData.jokes));
		Emulator.touch(170, 215);
		Emulator.touch(50, 178);
		assertTrue(showsOneOf(GameData.quotes));
	}

	@Test
	public void backLeavesForTheMenu() throws Exception {
		// Back from the input screen returns to the menu, whose focus is still on Start, and its
		// full-screen ad is skipped again.
		Emulator.key(-7);
		assertTrue(Emulator.current() instanceof MenuCanvas);
		Emulator.key(-5);
		assertEquals(MainCanvas.instance, Emulator.current());
	}
}
