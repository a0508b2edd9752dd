package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * Fetches one ad over HTTP: the body is the image, the X-Click-Url header its click URL.
 */
public final class AdFetcher
{
	/**
	 * Returns {image, click URL, the address fetched}, or null for any answer but 200 and for an
	 * IOException.
	 */
	public static Vector fetch(String url)
	{
		HttpConnection connection = null;
		InputStream in = null;

		try
		{
			connection = (HttpConnection) Connector.open(url);

			if (connection.getResponseCode() != HttpConnection.HTTP_OK)
				return null;

			in = connection.openInputStream();

			Vector adVector = new Vector();
			adVector.addElement(Image.createImage(in));
			adVector.addElement(connection.getHeaderField("X-Click-Url"));
			adVector.addElement(url);
			return adVector;
		}
		catch (IOException e)
		{
			return null;
		}
		finally
		{
			try
			{
				if (in != null)
					in.close();
				if (connection != null)
					connection.close();
			}
			catch (IOException e)
			{
			}
		}
	}
}
