package com.dortavex.MarriageCalculator;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text box: the text is word-wrapped to its width from its position down, and the lines that
 * do not fit in its height are left out. It draws in the Graphics' current font and colour.
 */
public final class SpriteLayer
{
	private int x, y, width, height;

	private String text = "";

	public final void setSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public final void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public final void setText(String text)
	{
		this.text = text;
	}

	public final void paint(Graphics g)
	{
		Font font = g.getFont();
		int lineY = y;
		String line = null;
		int start = 0;

		while (start <= text.length() && lineY + font.getHeight() <= y + height)
		{
			int end = text.indexOf(' ', start);
			if (end < 0)
				end = text.length();
			String word = text.substring(start, end);

			if (line != null && font.stringWidth(line + " " + word) > width)
			{
				g.drawString(line, x, lineY, Graphics.LEFT | Graphics.TOP);
				lineY += font.getHeight();
				line = word;
			}
			else
			{
				line = line == null ? word : line + " " + word;
			}
			start = end + 1;
		}

		if (line != null && lineY + font.getHeight() <= y + height)
			g.drawString(line, x, lineY, Graphics.LEFT | Graphics.TOP);
	}
}
