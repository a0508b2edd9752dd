/*
 * With every ad request answered 204, checks that the menu, the calculator and exit still work.
 * Progress is followed through the number of requests in the server's log.
 */
package obsatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.dortavex.MarriageCalculator.CryptRider;
import com.dortavex.MarriageCalculator.MenuCanvas;
import com.dortavex.game.Emulator;
import com.dortavex.game.MainCanvas;

/**
 * The ad network answers 204, no ad: the menu and the calculator carry on without ads.
 */
public class NoAdTest {
	@Test
	public void withNoAdsEveryPathCarriesOn() throws Exception {
		Emulator.start("com.dortavex.MarriageCalculator.CryptRider", Emulator.startAdServer(false));
		Emulator.await("the banner requests", () -> Emulator.adServerLog.size() == 3);
		// Waits briefly after the three requests so that the check below sees the screen after
		// their answers are handled.
		Thread.sleep(300);
		assertTrue(Emulator.current() instanceof MenuCanvas);

		Emulator.key(-5);
		assertEquals(MainCanvas.instance, Emulator.current());
		Emulator.key(-7);
		assertTrue(Emulator.current() instanceof MenuCanvas);

		Emulator.key(-7);
		// Leaving the menu makes a fourth request, for the exit ad, before the MIDlet ends.
		Emulator.await("the exit request", () -> Emulator.adServerLog.size() == 4);
		Emulator.await("the end", () -> !(Emulator.midlet() instanceof CryptRider));
	}
}
