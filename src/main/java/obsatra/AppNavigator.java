package obsatra;

/**
 * The application behind an AdCanvas: started when the ad is skipped or missing, left on Exit.
 */
public interface AppNavigator
{
	void startMainApp();

	void exitMainApp();
}
