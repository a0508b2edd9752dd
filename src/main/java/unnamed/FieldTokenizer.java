package unnamed;

/**
 * Splits a text into the fields between its delimiters; an empty field is "", and null follows
 * the last field.
 */
public final class FieldTokenizer
{
	private final String text;

	private final String delimiter;

	private int position;

	public FieldTokenizer(String text, String delimiter)
	{
		this.text = text;
		this.delimiter = delimiter;
	}

	public final String nextToken()
	{
		if (position > text.length())
			return null;

		int end = text.indexOf(delimiter, position);
		if (end < 0)
			end = text.length();

		String token = text.substring(position, end);
		position = end + delimiter.length();
		return token;
	}
}
