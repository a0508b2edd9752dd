/*
 * Draws the menu and turns keys and touches into its two choices. Start raises showingAd, so the
 * next paints, asked for every 100 ms by a Timer, draw the full-screen ad; once it closes, or if
 * there is none, onAdClosed shows the calculator. Exit restarts the ad canvas. Focus runs from -1,
 * the top banner, through the items to items.length, the bottom banner.
 */
package com.dortavex.MarriageCalculator;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import obsatra.ActionCallback;
import obsatra.AdBanner;

import com.dortavex.game.RepaintTask;

/**
 * The main menu: Start shows the full-screen ad and then the calculator, Exit shows the exit ad.
 * Up and down move the focus over the items and on to the banners.
 */
public final class MenuCanvas extends Canvas implements ActionCallback
{
	public static Image logoImage;

	public static boolean touchEnabled;

	public static MenuCanvas instance;

	private static final String[] items = { "Start", "Exit" };

	private final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
			Font.SIZE_MEDIUM);

	private AdBanner view;

	private int selectedIndex;

	private boolean showingAd;

	public MenuCanvas()
	{
		setFullScreenMode(true);
		instance = this;
		touchEnabled = hasPointerEvents();

		try
		{
			logoImage = Image.createImage("/res/menu/logo.png");
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}

		view = AdBanner.create(CryptRider.midlet, getWidth(), getHeight(), this, this,
				CryptRider.isRFWP);
		new Timer().schedule(new RepaintTask(this), 0, 100);
	}

	/**
	 * Items start at 60% of the height, each the font height plus 8 below the last; on a 220-pixel
	 * screen item 0 starts at y 132, so a touch at (88, 136) hits Start.
	 */
	private int itemY(int index)
	{
		return getHeight() * 6 / 10 + index * (font.getHeight() + 8);
	}

	protected final void paint(Graphics g)
	{
		if (showingAd)
		{
			view.setFullAdMode(true);
			// With no ad image, or an ad already closed, drawFullAd returns false and the
			// calculator is shown at once, so a missing ad never blocks Start.
			if (!view.drawFullAd(g))
				onAdClosed(AdBanner.closeAction);
			return;
		}

		g.setColor(0xffc07a87);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(logoImage, getWidth() / 2, view.getTopHeight() + 4, Graphics.HCENTER
				| Graphics.TOP);

		g.setFont(font);
		for (int i = 0; i < items.length; i++)
		{
			if (!touchEnabled && i == selectedIndex)
			{
				g.setColor(0x0);
				g.fillRect(getWidth() / 4 - 2, itemY(i) - 2, getWidth() / 2 + 4,
						font.getHeight() + 8);
			}
			g.setColor(0xffffff);
			g.fillRect(getWidth() / 4, itemY(i), getWidth() / 2, font.getHeight() + 4);
			g.setColor(0xc07a87);
			g.drawString(items[i], getWidth() / 2, itemY(i) + 2, Graphics.HCENTER
					| Graphics.TOP);
		}

		view.draw(g, 0, 0);
		// Leaving full-ad mode after a normal paint re-arms the ad, so the next Start shows it
		// again.
		view.setFullAdMode(false);
	}

	protected final void keyPressed(int keyCode)
	{
		if (showingAd)
		{
			view.handleKey(keyCode);
			return;
		}

		// Focus -1 is the top banner and 2 the bottom one.
		if (keyCode == -1 && selectedIndex >= 0)
			selectedIndex--;
		else if (keyCode == -2 && selectedIndex < items.length)
			selectedIndex++;
		view.selectAd(selectedIndex < 0, selectedIndex == items.length);
		view.handleKey(keyCode);

		// The -7 key chooses Exit whatever has focus; -5 chooses only a focused item, and on a
		// banner it is left to handleKey to open the link.
		if (keyCode == -7)
			choose(1);
		else if (keyCode == -5 && selectedIndex >= 0 && selectedIndex < items.length)
			choose(selectedIndex);
		repaint();
	}

	protected final void pointerPressed(int x, int y)
	{
		// Read before handlePointer, which can close the ad and clear showingAd through
		// onAdClosed; otherwise the tap that closes the ad would also pick a menu item.
		boolean adTouched = showingAd;
		view.handlePointer(x, y);
		if (adTouched)
			return;

		for (int i = 0; i < items.length; i++)
		{
			if (x > getWidth() / 4 && x < getWidth() * 3 / 4 && y > itemY(i)
					&& y < itemY(i) + font.getHeight() + 4)
				choose(i);
		}
		repaint();
	}

	private void choose(int index)
	{
		if (index == 0)
		{
			CryptRider.midlet.fulladSkipAction = 1;
			showingAd = true;
		}
		else
		{
			AdBanner.getAdCanvas(view).restartAd();
		}
	}

	/**
	 * The full-screen ad shown on Start has ended: the calculator is shown once.
	 */
	public final void onAdClosed(int closeAction)
	{
		if (showingAd)
		{
			showingAd = false;
			CryptRider.display.setCurrent(CryptRider.midlet.calculatorCanvas);
		}
	}
}
