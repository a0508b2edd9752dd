/*
 * Asks the given canvas to repaint each time a Timer runs this task.
 */
package com.dortavex.game;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

public final class RepaintTask extends TimerTask 
{
	private Canvas canvas;

	public RepaintTask(Canvas canvas)
	{
		this.canvas = canvas;
	}

	public final void run()
	{
		canvas.repaint();
	}
}
