package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;

/**
 * Sizes, scaled images and random numbers for the screens.
 */
public final class ImageUtils
{
	private static final Random generator = new Random();

	public static int percent(int value, int pct)
	{
		return value * pct / 100;
	}

	/**
	 * A copy of the image scaled to width x height, keeping its transparency.
	 */
	public static Image resize(Image source, int width, int height)
	{
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();
		int[] sourcePixels = new int[sourceWidth * sourceHeight];
		source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);

		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				pixels[y * width + x] = sourcePixels[(y * sourceHeight / height) * sourceWidth
						+ x * sourceWidth / width];

		return Image.createRGBImage(pixels, width, height, true);
	}

	/**
	 * A random number from min up to, but not including, max.
	 */
	public static int random(int min, int max)
	{
		return min + generator.nextInt(max - min);
	}
}
