package unnamed;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * Requests one full-screen ad from the ad network named by the JAD property Ad-Url and hands the
 * result to its listener.
 */
public final class AdView implements Runnable
{
	private final String requestUrl;

	private final AdListener listener;

	public AdView(MIDlet midlet, int adtype, int width, int height, String pubKey,
			AdListener listener)
	{
		this.requestUrl = midlet.getAppProperty("Ad-Url") + "?key=" + pubKey + "&type="
				+ adtype + "&w=" + width + "&h=" + height;
		this.listener = listener;
	}

	public final void run()
	{
		Vector adVector = AdFetcher.fetch(requestUrl);

		if (adVector != null)
			listener.onAdsReceived(adVector);
		else
			listener.onAdFailed(0);
	}
}
