package obsatra;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import unnamed.AdFetcher;

/**
 * A background task that fetches one banner and repaints the canvas whether or not the fetch
 * succeeds.
 */
final class ImageLoadTask implements Runnable
{
	private final AdBanner banner;

	ImageLoadTask(AdBanner adBanner)
	{
		this.banner = adBanner;
	}

	public final void run()
	{
		try
		{
			// Fetch advertising data
			Vector dataVector;

			if ((dataVector = AdFetcher.fetch(
					AdBanner.getBannerUrl(banner))) != null)
			{
				// Store the fetched results
				// dataVector will include imageData and adUrl info
				banner.image = (Image) dataVector.elementAt(0);
				// The URL is set only when the fetch returned data; otherwise the previous URL
				// stays.
				AdBanner.setUrl(banner,
						(String) dataVector.elementAt(1));				
			}
		}
		catch (Exception e)
		{
			// Failures are ignored; the canvas is repainted anyway
		}

		// Repaint the canvas
		AdBanner.getCanvas(banner).repaint();
	}
}
