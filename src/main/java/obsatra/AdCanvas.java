package obsatra;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AdListener;
import unnamed.AdView;

/**
 * A full-screen ad canvas. It shows "Processing" while an ad loads in the background, then the ad
 * image with commands, and hands control to the navigator when there is no ad.
 */
public final class AdCanvas extends Canvas implements AdListener,
CommandListener
{
	
	
	/**
	 * The field is static, so a second AdCanvas replaces the MIDlet used by every instance.
	 */
	private static MIDlet midlet;

	
	private String appName;

	
	private Font font;

	private Display display;

	private boolean loading;

	
	private int tickCount;

	
	private int displayTime;

	
	private Image adImage;


	private Command skipCommand;
	private Command clickCommand;
	private Command exitCommand;

	// Dot count for Processing... text
	private int dotCount;

	// Fullscreen ad
	public AdView adView = null;

	private int canvasWidth, canvasHeight;

	private boolean startMode;

	// URL for click event
	private String clickUrl;

	// Callback for starting or leaving the main application
	private AppNavigator navigator;

	
	public AdCanvas(MIDlet midlet, int adtype, String pubKey, AppNavigator parentApp)
	{
		super();
		this.loading = true;
		this.startMode = true;
		this.clickUrl = "";
		this.dotCount = 1;
		this.tickCount = 0;
		// 300 is the value getDisplayTime returns; tickCount counts up from 0 toward it.
		this.displayTime = 300;
		this.adImage = null;

		try
		{
			this.midlet = midlet;
			this.navigator = parentApp;

			// Fill app name
			this.appName = midlet.getAppProperty("MIDlet-Name");

			// Init font
			this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
					Font.SIZE_SMALL);

			// Init fullscreen advertising
			this.canvasWidth = getWidth();
			this.canvasHeight = getHeight();

			this.display = Display.getDisplay(midlet);

			// The ad view is given the canvas size read at construction; later size changes are
			// not passed to it.
			this.adView = new AdView(midlet, adtype, getWidth(), getHeight(),
					pubKey, this);

			// Set title
			setTitle(appName);
		}
		catch (Exception e)
		{
			// Any failure here is only printed, so fields such as display or adView can stay null.
			System.out.println("Exception in GetFullScreenAdd " + e);
		}
	}

	/**
	 * Method for starting the advertising processing before the main menu (for
	 * example on the start screen)
	 */
	public final synchronized void showAtStart()
	{
		try
		{
			this.startMode = true;

			// The commands of an earlier call are removed before they are replaced.
			removeCommand(clickCommand);
			removeCommand(skipCommand);

			// Prepare commands
			this.clickCommand = new Command("Click", Command.OK, 1);
			// Skip is offered only in start mode; restartAd offers Exit instead.
			this.skipCommand = new Command("Skip", Command.BACK, 2);

			startLoading(); // Begin AdView fetching
			this.display.setCurrent(this); // Display Canvas
		}
		catch (Exception e)
		{
			System.out.println("Exception in showAtStart " + e);
		}
	}

	/**
	 * Method for restarting the forwarding to the advertising pages
	 */
	public final synchronized void restartAd()
	{
		this.startMode = false;

		// The previous Click and Skip commands are removed before a new load, so they are not on
		// the canvas while the new ad is loading.
		removeCommand(clickCommand);
		removeCommand(skipCommand);

		// Prepare commands
		this.clickCommand = new Command("Click", Command.OK, 1);
		this.exitCommand = new Command("Exit", Command.EXIT, 2);

		// Restore ad tick count
		this.tickCount = 0;

		// Reset ad image and start loading
		this.loading = true;
		this.adImage = null;
		startLoading(); // Begin AdView fetching

		this.display.setCurrent(this); // Display AdCanvas
	}

	/**
	 * MIDP ignores a null command here, as this class relies on; MicroEmulator throws instead.
	 */
	public void removeCommand(Command cmd)
	{
		if (cmd != null)
			super.removeCommand(cmd);
	}

	/**
	 * Method for starting AdView fetching
	 */
	private void startLoading()
	{
		// Every call starts a new loader thread; earlier threads are not stopped.
		Thread adThread = new Thread(new AdLoadTask(this));
		adThread.start();
	}


	/**
	 * Implementation of canvas drawing function
	 * 
	 * @param g
	 *            graphics context
	 */
	protected final void paint(Graphics g)
	{
 
		// Draw everything (fullscreen)
		g.setColor(0x000000);
		g.fillRect(0, 0, this.canvasWidth, this.canvasHeight);

		g.setColor(0xffffff);

		// Ad image is ready
		if (adImage != null)
		{
			// Draw loaded ad image in the center
			g.drawImage(adImage, this.canvasWidth / 2, this.canvasHeight / 2,
					Graphics.VCENTER | Graphics.HCENTER);
		}
		// Ad image is not selected
		else
		{
			// Draw Processing... text with a growing row of dots
			g.drawString("Processing", this.canvasWidth / 2,
					this.canvasHeight / 2, Graphics.TOP
					| Graphics.HCENTER);

			// The dots start half the width of "Processing" plus two spaces right of centre, which
			// leaves a gap after the centred word.
			int nextDot = this.canvasWidth / 2
			+ this.font.stringWidth("Processing  ") / 2;

			for (int i = 1; i <= dotCount; i++)
			{
				g.drawString(".", nextDot, this.canvasHeight / 2,
						Graphics.TOP | Graphics.HCENTER);

				nextDot += this.font.stringWidth(".");
			}

			// Each repaint adds one dot, cycling through 1 to 4 and then back to 1.
			dotCount++;

			// Loop Processing text
			if (dotCount == 5)
				dotCount = 1;
		}
	}

	/**
	 * Implementation of AdListener
	 * 
	 * @param adVector
	 *            received ad data
	 */
	public final synchronized void onAdsReceived(Vector adVector)
	{

		try
		{
			// This prints the whole vector, not its size.
			System.out.println("vector size "+adVector);
			// AdView has been fetched
			loading = false;

			// Ad image has been found successfully.
			if (adVector != null && adVector.size() > 2)
			{
				
				// 0 is image, 1 is URL
				this.adImage = (Image) adVector.elementAt(0);
				// Only index 0, the image, and index 1, the URL, are read, but the vector must
				// hold more than two elements to be accepted.
				this.clickUrl = (String) adVector.elementAt(1);
				
				System.out.println("URL" + this.clickUrl);

				// Display loaded image
				repaint();

				// All three commands are removed first, so repeated loads do not leave stale
				// commands on the canvas.
				removeCommand(clickCommand);
				removeCommand(skipCommand);
				removeCommand(exitCommand);

				// In start mode the user can Skip into the app; otherwise the user can Exit.
				if(startMode)
				{					
					// Add Click and Skip commands
					addCommand(skipCommand);
					addCommand(clickCommand);
				}
				else
				{
					// Add Click and Exit commands
					addCommand(clickCommand);
					addCommand(exitCommand);
				}
				
				// Set commands listener
				setCommandListener(this);
			}
			else
			{
				// Begin the application in case of missing banner
				if (this.startMode)
					navigator.startMainApp(); // Start
				else
					navigator.exitMainApp();
			}
		}
		catch (Exception e)
		{
			System.out.println("Exception in adsReceived " + e);
		}

	}
	
	/**
	 * Any failure ends the ad: start mode opens the main app, otherwise the app is exited.
	 */
	public final void onAdFailed(int reason)
	{
		// Canvas is no more loading and ad is not ready
		loading = false;

		if (this.startMode)
			navigator.startMainApp(); // Start
		else
			navigator.exitMainApp();

	}

	/**
	 * Implementation of CommandListener
	 * 
	 * @param c
	 *            command
	 * @param d
	 *            displayable
	 */
	public final void commandAction(Command c, Displayable d)
	{
		if (c == exitCommand)
		{
			// Quit the midlet
			navigator.exitMainApp();
		}
		else if (c == clickCommand)
		{

			// The click URL is passed to the platform; if there is no handler for it, the stack
			// trace is printed and the canvas stays as it is.
			try
			{
				// Open this URL using the system capabilities
				midlet.platformRequest(this.clickUrl);
			}
			catch (ConnectionNotFoundException e)
			{
				// Ignore the exception
				e.printStackTrace();
			}
		}
		else if (c == skipCommand)
		{
			// Begin the application
			navigator.startMainApp();
		}
	}

	static boolean isLoading(AdCanvas canvas)
	{
		return canvas.loading;
	}

	// Returns the tick count before incrementing it
	static int nextTick(AdCanvas canvas)
	{
		// A post-increment: it returns the old count, so the first call returns 0 and leaves 1.
		return canvas.tickCount++;
	}

	static int getTickCount(AdCanvas canvas)
	{
		return canvas.tickCount;
	}

	static int getDisplayTime(AdCanvas canvas)
	{
		return canvas.displayTime;
	}
}
