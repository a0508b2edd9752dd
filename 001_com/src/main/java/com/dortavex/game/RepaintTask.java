package com.dortavex.game;

import java.util.TimerTask;

/**
 * A timer task that asks the canvas to repaint each time it fires.
 */
final class RepaintTask extends TimerTask 
{
	private MainCanvas canvas;

	public RepaintTask(MainCanvas canvas)
	{
		this.canvas = canvas;
	}

	public final void run()
	{
		canvas.repaint();
	}
}
