/*
 * Drives the StringTok MIDlet in the emulator through its OK, Clear and Exit commands, checking
 * the form's text fields after the first two and that the MIDlet is no longer current after Exit.
 */
package com.dortavex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class StringTokTest {
	/**
	 * Joins the text of each form item with a trailing bar, so four fields give four bars even
	 * when all are empty; it assumes every item is a TextField.
	 */
	private static String fields() {
		Form form = (Form) Emulator.current();
		StringBuilder values = new StringBuilder();
		for (int i = 0; i < form.size(); i++) {
			values.append(((TextField) form.get(i)).getString()).append('|');
		}
		return values.toString();
	}

	@Test
	public void okSplitsTheRecordClearEmptiesItExitEnds() throws Exception {
		Emulator.start("com.dortavex.game.StringTok", Emulator.freePort());

		Emulator.command("OK");
		assertEquals("100|Jane Doe (janed)|23|12, Sample Street, Exampleland|", fields());

		Emulator.command("Clear");
		assertEquals("||||", fields());

		Emulator.command("Exit");
		assertFalse(Emulator.midlet() instanceof StringTok);
	}
}
