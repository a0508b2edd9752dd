/*
 * Starts with ads, skips the startup ad and presses the key that leads to the exit ad. The exit ad
 * must offer exactly Click and Exit, and Exit must end the calculator MIDlet.
 */
package obsatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

import com.dortavex.MarriageCalculator.CryptRider;
import com.dortavex.game.Emulator;

public class ExitAdTest {
	@Test
	public void theExitAdOffersClickAndExitAndEnds() throws Exception {
		Emulator.startWithAds();
		Emulator.command("Skip");
		Emulator.key(-7);
		Emulator.await("the exit ad", () -> Emulator.current() instanceof AdCanvas
				&& Emulator.commands().contains("Exit"));
		assertEquals(Arrays.asList("Click", "Exit"), Emulator.commands());

		Emulator.command("Exit");
		assertFalse(Emulator.midlet() instanceof CryptRider);
	}
}
