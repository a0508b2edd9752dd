/*
 * Starts the application once, keeps the MIDlet and its Display in statics that the menu reads,
 * and lets the ad code move between screens. startApp shows the menu and builds the calculator
 * screen that the menu switches to after its full-screen ad. startMainApp brings back the menu,
 * and exitMainApp ends the MIDlet.
 */
package com.dortavex.MarriageCalculator;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import obsatra.AppNavigator;

import com.dortavex.game.MainCanvas;

/**
 * The Marriage Calculator MIDlet: shows the main menu, from which the calculator is started.
 */
public final class CryptRider extends MIDlet implements AppNavigator
{
	public static CryptRider midlet;

	public static Display display;

	public static boolean isRFWP = true;

	/**
	 * 1 while the menu shows the full-screen ad, so that the calculator passes its close on.
	 */
	public int fulladSkipAction;

	public Displayable calculatorCanvas;

	private MenuCanvas menuCanvas;

	public static boolean isNokiaAsha501()
	{
		String platform = System.getProperty("microedition.platform");
		return platform != null && platform.indexOf("Nokia501") != -1;
	}

	protected final void startApp()
	{
		// startApp runs again after a pause, and this guard keeps the screens from being built
		// twice.
		if (midlet == null)
		{
			// Set before MenuCanvas is built, since its constructor passes CryptRider.midlet to
			// AdBanner.create.
			midlet = this;
			display = Display.getDisplay(this);
			menuCanvas = new MenuCanvas();
			display.setCurrent(menuCanvas);
			calculatorCanvas = new MainCanvas(this);
		}
	}

	protected final void pauseApp()
	{
	}

	protected final void destroyApp(boolean unconditional)
	{
	}

	public final void callMainCanvas()
	{
		display.setCurrent(menuCanvas);
	}

	public final void iOpenUrl(String url)
	{
		try
		{
			platformRequest(url);
		}
		catch (ConnectionNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	public final void startMainApp()
	{
		callMainCanvas();
	}

	public final void exitMainApp()
	{
		destroyApp(true);
		notifyDestroyed();
	}
}
