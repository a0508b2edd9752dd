/*
 * Checks that FieldTokenizer keeps empty fields and returns null past the end, so that a missing
 * third field fails as a number.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class FieldTokenizerTest {
	@Test
	public void emptyFieldsAreEmptyAndTheEndIsNull() {
		FieldTokenizer date = new FieldTokenizer("12//1990/", "/");
		assertEquals("12", date.nextToken());
		assertEquals("", date.nextToken());
		assertEquals("1990", date.nextToken());
		// A trailing separator yields one last empty field before null.
		assertEquals("", date.nextToken());
		assertNull(date.nextToken());
		assertNull(date.nextToken());
	}

	@Test(expected = NumberFormatException.class)
	public void aMissingFieldFailsAsANumber() {
		FieldTokenizer date = new FieldTokenizer("12/05", "/");
		date.nextToken();
		date.nextToken();
		Integer.parseInt(date.nextToken());
	}
}
