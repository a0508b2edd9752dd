/*
 * A local HTTP server answers 204 to the first skip requests and the current PNG to the rest.
 * DualLoadTask then runs directly against the AdBanner created at startup. The first run must
 * still fill the second image after one empty answer. The second run checks that a 40-pixel-high
 * image ends up at the bar's height.
 */
package obsatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import com.dortavex.game.Emulator;

/**
 * Both banners as DualLoadTask fetches them, from an ad network that answers no ad to the first
 * skip requests and the ad image to the rest.
 */
public class DualLoadTaskTest {
	/**
	 * Counts every /ad request, including the three made at startup.
	 */
	private static final AtomicInteger requests = new AtomicInteger();
	private static volatile int skip;
	private static volatile byte[] ad;

	private static byte[] png(int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(100, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	@Test
	public void eachBarGetsAFetchedBannerNoTallerThanTheBar() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/ad", exchange -> {
			requests.incrementAndGet();
			// The post-decrement drives the answers. Skip starts at 0 and ad at null, so each
			// startup request gets 204. With skip set to 1, the next request gets 204 and the one
			// after it gets the ad.
			byte[] body = skip-- > 0 ? null : ad;
			exchange.getResponseHeaders().set("X-Click-Url", "http://localhost/click");
			exchange.sendResponseHeaders(body == null ? 204 : 200, body == null ? -1 : body.length);
			if (body != null) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		Emulator.start("com.dortavex.MarriageCalculator.CryptRider", server.getAddress().getPort());
		Emulator.await("the banner requests", () -> requests.get() == 3);
		// Reads the static instance field reflectively to reach the banner made at startup.
		Field instance = AdBanner.class.getDeclaredField("instance");
		instance.setAccessible(true);
		AdBanner banner = (AdBanner) instance.get(null);

		skip = 1;
		ad = png(20);
		new DualLoadTask(banner).run();
		assertNotNull(banner.secondImage);

		// Clearing the top image lets the next run fill it again.
		banner.bannerImage = null;
		ad = png(40);
		new DualLoadTask(banner).run();
		assertEquals(AdBanner.getBannerHeight(banner), banner.bannerImage.getHeight());
	}
}
