package com.dortavex.MarriageCalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.dortavex.game.Emulator;
import com.dortavex.game.MainCanvas;

/**
 * The menu with no ad network to be had: no banners, no start-up ad, no full-screen or exit ad.
 */
public class CryptRiderTest {
	@Test
	public void theMenuStartsTheCalculatorAndExits() throws Exception {
		Emulator.start("com.dortavex.MarriageCalculator.CryptRider", Emulator.freePort());
		Thread.sleep(500);
		assertEquals("Start\nExit", Emulator.text());
		assertTrue(Emulator.shows(0xfaf0c8));

		Emulator.touch(88, 136);
		assertEquals(MainCanvas.instance, Emulator.current());
		Emulator.key(-7);
		assertTrue(Emulator.current() instanceof MenuCanvas);

		Emulator.key(-2, -5);
		Emulator.await("the end", () -> !(Emulator.midlet() instanceof CryptRider));
	}
}
