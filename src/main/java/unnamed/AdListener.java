package unnamed;

import java.util.Vector;

/**
 * Receives the result of an AdView request.
 */
public interface AdListener
{
	void onAdsReceived(Vector adVector);

	void onAdFailed(int reason);
}
