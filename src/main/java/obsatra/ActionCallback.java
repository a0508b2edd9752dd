package obsatra;

/**
 * Told when the full-screen ad is closed; closeAction is 1 when the ad was clicked through.
 */
public interface ActionCallback
{
	void onAdClosed(int closeAction);
}
