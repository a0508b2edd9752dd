/*
 * Starts with ads and checks that the startup ad offers Click and then Skip, that Click opens a
 * banner link and that Skip reaches the menu.
 */
package obsatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.dortavex.MarriageCalculator.MenuCanvas;
import com.dortavex.game.Emulator;

public class StartupAdTest {
	@Test
	public void theStartupAdOffersClickAndSkip() throws Exception {
		Emulator.startWithAds();
		assertEquals(Arrays.asList("Click", "Skip"), Emulator.commands());

		Emulator.command("Click");
		// Awaited rather than asserted at once, since the link shows up in the messages later.
		Emulator.await("the ad's link", () -> Emulator.messages.toString().contains("/click/banner"));
		Emulator.command("Skip");
		assertTrue(Emulator.current() instanceof MenuCanvas);
	}
}
