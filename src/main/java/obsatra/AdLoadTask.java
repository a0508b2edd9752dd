package obsatra;

/**
 * Runs the canvas's AdView on its own thread and repaints the "Processing" dots every 100 ms
 * until the ad arrives; an ad still loading after the display time counts as failed.
 */
final class AdLoadTask implements Runnable
{
	private final AdCanvas canvas;

	AdLoadTask(AdCanvas adCanvas)
	{
		this.canvas = adCanvas;
	}

	public final void run()
	{
		new Thread(canvas.adView).start();

		while (AdCanvas.isLoading(canvas)
				&& AdCanvas.nextTick(canvas) < AdCanvas.getDisplayTime(canvas))
		{
			canvas.repaint();
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}

		if (AdCanvas.isLoading(canvas))
			canvas.onAdFailed(0);
	}
}
