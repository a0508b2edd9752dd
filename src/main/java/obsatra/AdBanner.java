package obsatra;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.ImageUtils;

/**
 * The application's banner ads, one in a top and one in a bottom bar, and its full-screen ad.
 * The load tasks fill the images in the background; a selected or touched banner opens its link.
 */
public final class AdBanner
{
	private static AdBanner instance;

	/**
	 * How the last full-screen ad was closed: 1 clicked through, 0 closed.
	 */
	public static int closeAction;

	Image bannerImage;

	Image secondImage;

	Image image;

	private final MIDlet midlet;

	private final int width, height, barHeight;

	private final AdCanvas adCanvas;

	private Canvas canvas;

	private ActionCallback callback;

	private String firstUrl, secondUrl, url;

	private boolean topSelected, bottomSelected, fullAdMode, fullAdClosed;

	private AdBanner(MIDlet midlet, int width, int height)
	{
		this.midlet = midlet;
		this.width = width;
		this.height = height;
		this.barHeight = height / 10;
		this.adCanvas = new AdCanvas(midlet, 0, midlet.getAppProperty("Ad-Key"),
				(AppNavigator) midlet);
	}

	/**
	 * The first call builds the application's AdBanner and starts loading its ads; every call
	 * hands it the canvas to repaint and the callback to tell of a closed full-screen ad.
	 */
	public static AdBanner create(MIDlet midlet, int width, int height, Canvas canvas,
			ActionCallback callback, boolean rfwp)
	{
		boolean first = instance == null;

		if (first)
			instance = new AdBanner(midlet, width, height);

		instance.canvas = canvas;
		instance.callback = callback;

		if (first)
		{
			new Thread(new ImageLoadTask(instance)).start();
			if (rfwp)
				new Thread(new DualLoadTask(instance)).start();
		}
		return instance;
	}

	public final int getTopHeight()
	{
		return barHeight;
	}

	public final int getBottomHeight()
	{
		return barHeight;
	}

	public final void draw(Graphics g, int x, int y)
	{
		int color = g.getColor();
		if (bannerImage != null)
			g.drawImage(bannerImage, x + width / 2, y, Graphics.HCENTER | Graphics.TOP);
		if (secondImage != null)
			g.drawImage(secondImage, x + width / 2, y + height,
					Graphics.HCENTER | Graphics.BOTTOM);

		g.setColor(0xff0000);
		if (topSelected)
			g.drawRect(x, y, width - 1, barHeight - 1);
		if (bottomSelected)
			g.drawRect(x, y + height - barHeight, width - 1, barHeight - 1);
		g.setColor(color);
	}

	public final void selectAd(boolean top, boolean bottom)
	{
		this.topSelected = top;
		this.bottomSelected = bottom;
	}

	/**
	 * The back key (-7) does not close the full-screen ad: the canvas handles it itself.
	 */
	public final void handleKey(int keyCode)
	{
		if (isShowingFullAd() && keyCode != -7)
			closeFullAd(keyCode == -5);
		else if (keyCode == -5 && topSelected)
			open(firstUrl);
		else if (keyCode == -5 && bottomSelected)
			open(secondUrl);
	}

	public final void handlePointer(int x, int y)
	{
		if (isShowingFullAd())
			closeFullAd(Math.abs(x - width / 2) < image.getWidth() / 2
					&& Math.abs(y - height / 2) < image.getHeight() / 2);
		else if (y < barHeight)
			open(firstUrl);
		else if (y > height - barHeight)
			open(secondUrl);
	}

	/**
	 * Switching the mode off re-arms a closed full-screen ad for the next time it is drawn.
	 */
	public final void setFullAdMode(boolean on)
	{
		this.fullAdMode = on;
		if (!on)
			this.fullAdClosed = false;
	}

	/**
	 * Draws the full-screen ad; false when there is none to show or it has been closed.
	 */
	public final boolean drawFullAd(Graphics g)
	{
		if (image == null || fullAdClosed)
			return false;

		g.setColor(0x000000);
		g.fillRect(0, 0, width, height);
		g.drawImage(image, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
		return true;
	}

	private boolean isShowingFullAd()
	{
		return fullAdMode && image != null && !fullAdClosed;
	}

	private void closeFullAd(boolean clicked)
	{
		if (clicked)
			open(url);

		fullAdClosed = true;
		closeAction = clicked ? 1 : 0;
		callback.onAdClosed(closeAction);
		canvas.repaint();
	}

	private void open(String link)
	{
		if (link == null)
			return;

		try
		{
			midlet.platformRequest(link);
		}
		catch (ConnectionNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	static String getBannerUrl(AdBanner banner)
	{
		return banner.midlet.getAppProperty("Ad-Url");
	}

	static int getBannerHeight(AdBanner banner)
	{
		return banner.barHeight;
	}

	static Image scaleImage(Image source, int width, int height)
	{
		return ImageUtils.resize(source, width, height);
	}

	static void setFirstUrl(AdBanner banner, String link)
	{
		banner.firstUrl = link;
	}

	static void setSecondUrl(AdBanner banner, String link)
	{
		banner.secondUrl = link;
	}

	static void setUrl(AdBanner banner, String link)
	{
		banner.url = link;
	}

	public static AdCanvas getAdCanvas(AdBanner banner)
	{
		return banner.adCanvas;
	}

	static Canvas getCanvas(AdBanner banner)
	{
		return banner.canvas;
	}
}
