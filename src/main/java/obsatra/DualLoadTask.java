package obsatra;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import unnamed.AdFetcher;

/**
 * A background task that fetches up to two banners in sequence and starts the ad canvas after each
 * successful fetch.
 */
final class DualLoadTask implements Runnable
{
	private final AdBanner banner;

	DualLoadTask(AdBanner adBanner)
	{
		this.banner = adBanner;
	}

	public final void run()
	{
		try
		{
			// Fetch advertising data
			Vector dataVector;

			// Obtain first banner image
			if ((dataVector = AdFetcher.fetch(
					AdBanner.getBannerUrl(banner))) != null)
			{
				// Store the fetched results
				// dataVector will include imageData and adUrl info

				// Obtain the image
				banner.bannerImage = (Image) dataVector
				.elementAt(0);

				// Scale image if its height is more than banner height
				if (banner.bannerImage.getHeight() > AdBanner.getBannerHeight(
						banner))
				{
					// The image is scaled to the banner height while its width is kept.
					banner.bannerImage =
						AdBanner.scaleImage(banner.bannerImage,
								banner.bannerImage.getWidth(),
								AdBanner.getBannerHeight(banner));
				}

				AdBanner.setFirstUrl(banner,
						(String) dataVector.elementAt(1));

				// Start ad canvas displaying
				AdBanner.getAdCanvas(banner).showAtStart();
			}

			// Fetch next ad
			Vector dataVector2;

			// Obtain second banner image
			if ((dataVector2 = AdFetcher.fetch(
					AdBanner.getBannerUrl(banner))) != null)
			{
				// When the first fetch brought no banner, the first banner is taken from the
				// second fetch's data as well.
				if(banner.bannerImage == null)
				{
					// Store the fetched results
					// dataVector2 will include imageData and adUrl info

					// Obtain the image
					banner.bannerImage = (Image) dataVector2
					.elementAt(0);

					AdBanner.setFirstUrl(banner,
							(String) dataVector2.elementAt(1));
				}

				// Obtain the image
				banner.secondImage = (Image) dataVector2
				.elementAt(0);

				// showAtStart can run twice in one pass, once for each banner.
				AdBanner.setSecondUrl(banner,
						(String) dataVector2.elementAt(1));

				// Start ad canvas displaying
				AdBanner.getAdCanvas(banner).showAtStart();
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
