package com.dortavex.game;

import static org.junit.Assert.fail;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;
import org.microemu.device.ui.CommandUI;

/**
 * Runs a MIDlet of the suite in MicroEmulator in this JVM, as a user works it: keys, touches,
 * commands, and what the screen shows. One MIDlet per JVM: the build forks one per test class.
 */
public final class Emulator {
	/** What MicroEmulator reported: the URLs asked for with platformRequest, and errors. */
	public static final List<String> messages = new CopyOnWriteArrayList<String>();

	/** What the ad stand-in answered, one line per request. */
	public static final List<String> adServerLog = new CopyOnWriteArrayList<String>();

	/** The strings drawn by the last paint of screen(). */
	private static final List<String> drawn = new ArrayList<String>();

	/**
	 * Starts the MIDlet with the suite's JAD, its Ad-Url pointed at localhost:adPort.
	 */
	public static void start(String midlet, int adPort) throws Exception {
		String jad = new String(Files.readAllBytes(new File("MarriageCalculator.jad").toPath()),
				StandardCharsets.UTF_8).replace("localhost:8090", "localhost:" + adPort);
		File jadFile = File.createTempFile("suite", ".jad");
		jadFile.deleteOnExit();
		Files.write(jadFile.toPath(), jad.getBytes(StandardCharsets.UTF_8));
		Message.addListener((level, title, text, throwable) -> messages.add(text));
		Headless.main(new String[] { "--appclassloader", "system", midlet, "--propertiesjad",
				jadFile.getPath() });
		await("a screen", () -> current() != null);
	}

	/**
	 * Starts the Marriage Calculator with the ad stand-in serving stubs/ads/, and waits for the
	 * start-up ad, shown once for each banner, after the five start-up requests: the full-screen
	 * ad, both banners and the start-up ad for each.
	 */
	public static void startWithAds() throws Exception {
		start("com.dortavex.MarriageCalculator.CryptRider", startAdServer(true));
		await("the start-up ad", () -> adServerLog.size() >= 5
				&& current() instanceof obsatra.AdCanvas && commands().contains("Skip"));
		Thread.sleep(500);
	}

	/**
	 * Starts stubs/AdServer.java on a free port, serving stubs/ads/ or, without ads, an empty
	 * folder; returns the port.
	 */
	public static int startAdServer(boolean withAds) throws Exception {
		int port = freePort();
		File folder = new File(".");
		if (!withAds) {
			folder = Files.createTempDirectory("noads").toFile();
		}
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				new File("stubs/AdServer.java").getAbsolutePath(), String.valueOf(port))
				.directory(folder).redirectErrorStream(true).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		BufferedReader output = new BufferedReader(new InputStreamReader(server.getInputStream()));
		String first = output.readLine();
		if (first == null || !first.contains("serving")) {
			fail("the ad stand-in did not start: " + first);
		}
		Thread reader = new Thread(() -> {
			try {
				for (String line; (line = output.readLine()) != null;) {
					adServerLog.add(line);
				}
			} catch (IOException e) {
			}
		});
		reader.setDaemon(true);
		reader.start();
		return port;
	}

	/** A port on this machine that nothing listens on. */
	public static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** The current MIDlet's display; null while the MIDlet ends. */
	private static DisplayAccess display() {
		MIDletAccess access = MIDletBridge.getMIDletAccess();
		return access == null ? null : access.getDisplayAccess();
	}

	public static MIDlet midlet() {
		return MIDletBridge.getCurrentMIDlet();
	}

	public static Displayable current() {
		return display().getCurrent();
	}

	/** Presses the keys in turn and waits until the MIDlet has handled them. */
	public static void key(int... keyCodes) throws InterruptedException {
		for (int keyCode : keyCodes) {
			display().keyPressed(keyCode);
		}
		idle();
	}

	public static void touch(int x, int y) throws InterruptedException {
		display().pointerPressed(x, y);
		idle();
	}

	/** The labels of the commands on the current screen. */
	public static List<String> commands() {
		List<String> labels = new ArrayList<String>();
		for (Object command : display().getCurrentUI().getCommandsUI()) {
			labels.add(((CommandUI) command).getCommand().getLabel());
		}
		return labels;
	}

	/** Chooses the command with this label on the current screen. */
	public static void command(String label) throws InterruptedException {
		for (Object command : display().getCurrentUI().getCommandsUI()) {
			Command c = ((CommandUI) command).getCommand();
			if (c.getLabel().equals(label)) {
				display().commandAction(c, current());
				idle();
				return;
			}
		}
		fail("no command " + label + " on " + current());
	}

	/** Paints the current screen, as the phone would, into an image; drawn holds its strings. */
	public static BufferedImage screen() throws InterruptedException {
		Displayable shown = current();
		J2SEMutableImage image = new J2SEMutableImage(shown.getWidth(), shown.getHeight());
		BufferedImage pixels = (BufferedImage) image.getImage();
		List<String> strings = new ArrayList<String>();
		Graphics2D canvas = pixels.createGraphics();
		canvas.setClip(0, 0, pixels.getWidth(), pixels.getHeight());
		J2SEDisplayGraphics g = new J2SEDisplayGraphics(canvas, image) {
			public void drawString(String str, int x, int y, int anchor) {
				strings.add(str);
				super.drawString(str, x, y, anchor);
			}
		};
		CountDownLatch painted = new CountDownLatch(1);
		display().getDisplay().callSerially(() -> {
			display().paint(g);
			painted.countDown();
		});
		painted.await(5, TimeUnit.SECONDS);
		drawn.clear();
		drawn.addAll(strings);
		return pixels;
	}

	/** The strings drawn on the current screen, one a line. */
	public static String text() throws InterruptedException {
		screen();
		return String.join("\n", drawn);
	}

	/** Whether the screen shows a pixel of this colour (0xRRGGBB). */
	public static boolean shows(int rgb) throws InterruptedException {
		BufferedImage pixels = screen();
		for (int y = 0; y < pixels.getHeight(); y++) {
			for (int x = 0; x < pixels.getWidth(); x++) {
				if ((pixels.getRGB(x, y) & 0xffffff) == rgb) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Waits until the MIDlet has handled what it was handed so far, and the screen changes that
	 * this queued.
	 */
	public static void idle() throws InterruptedException {
		for (int round = 0; round < 3 && display() != null; round++) {
			CountDownLatch done = new CountDownLatch(1);
			display().getDisplay().callSerially(done::countDown);
			done.await(5, TimeUnit.SECONDS);
		}
	}

	public static void await(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(100);
		}
		fail("timed out waiting for " + what);
	}
}
