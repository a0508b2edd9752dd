/*
 * Starts the calculator with ads once for the whole class and skips the startup ad. The tests then
 * check the banners in both bars, the full-screen ad on entering and on leaving the calculator,
 * and the splash on a later start. All tests share one emulator, so each ends back at the menu for
 * the next.
 */
package obsatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dortavex.MarriageCalculator.MenuCanvas;
import com.dortavex.game.Emulator;
import com.dortavex.game.MainCanvas;

/**
 * The banners and the full-screen ad of the menu and the calculator, from the ad stand-in.
 */
public class AdBannerTest {
	/**
	 * The alpha byte is masked off so that only the RGB value is compared against the two accepted
	 * ones.
	 */
	private static boolean isAd(int rgb) {
		rgb &= 0xffffff;
		return rgb == 0xfac800 || rgb == 0x00aac8;
	}

	@BeforeClass
	public static void startWithAds() throws Exception {
		Emulator.startWithAds();
		Emulator.command("Skip");
	}

	@Test
	public void bannersShowInBothBarsAndOpenTheirLinks() throws Exception {
		BufferedImage menu = Emulator.screen();
		assertTrue(isAd(menu.getRGB(88, 10)) && isAd(menu.getRGB(88, 210)));

		// The count is taken first so that only links opened here are checked; the touch and the
		// key press each add one.
		int before = Emulator.messages.size();
		Emulator.touch(88, 10);
		Emulator.key(-1, -5);
		Emulator.await("both links", () -> Emulator.messages.size() == before + 2);
		for (String link : Emulator.messages.subList(before, before + 2)) {
			assertTrue(link, link.contains("/click/banner"));
		}
		Emulator.key(-2);
	}

	@Test
	public void theFullScreenAdShowsOnStartAndOnLeavingTheCalculator() throws Exception {
		assertTrue(Emulator.current() instanceof MenuCanvas);
		Emulator.key(-5);
		BufferedImage ad = Emulator.screen();
		assertTrue(isAd(ad.getRGB(88, 110)));
		// A zero pixel near the corner shows that the ad is drawn over a black background.
		assertEquals(0, ad.getRGB(5, 5) & 0xffffff);

		Emulator.key(-2);
		assertTrue(Emulator.current() instanceof MainCanvas);
		assertTrue(Emulator.text().contains("Gender:"));

		Emulator.key(-7);
		assertTrue(isAd(Emulator.screen().getRGB(88, 110)));
		int links = Emulator.messages.size();
		Emulator.touch(88, 110);
		assertTrue(Emulator.current() instanceof MenuCanvas);
		Emulator.await("the ad's link", () -> Emulator.messages.size() > links);
	}

	@Test
	public void backTwiceFromTheInputViewLeavesTheSplashForTheNextStart() throws Exception {
		Emulator.key(-5);
		Emulator.key(-2);
		assertTrue(Emulator.text().contains("Gender:"));
		// Two presses leave the calculator and then its ad; the next start must then show the
		// splash text and background before the input view.
		Emulator.key(-7);
		Emulator.key(-7);
		assertTrue(Emulator.current() instanceof MenuCanvas);

		Emulator.key(-5);
		Emulator.key(-2);
		assertTrue(Emulator.text().contains("Press any key / touch"));
		assertEquals(0xfaf0c8, Emulator.screen().getRGB(2, 110) & 0xffffff);
		Emulator.key(-2);
		assertTrue(Emulator.text().contains("Gender:"));
		Emulator.key(-7);
		Emulator.key(-2);
		assertTrue(Emulator.current() instanceof MenuCanvas);
	}
}
