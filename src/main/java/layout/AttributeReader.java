/*
 * Wraps an XmlPullParser so callers can step through parse events with next and read the current
 * tag's attributes by name, falling back to a default when an attribute is missing.
 */
package layout;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AttributeReader {

	private final XmlPullParser parser;

	AttributeReader(final XmlPullParser parser) {
		this.parser = parser;
	}

	public int getEventType() throws XmlPullParserException {
		return parser.getEventType();
	}

	public String getTagName() {
		return parser.getName();
	}

	public int next() throws XmlPullParserException, IOException {
		return parser.next();
	}

	public boolean getBoolean(final String name, final boolean defaultValue) {
		final String value = getString(name);
		if (value == null) {
			return defaultValue;
		}

		// Boolean.valueOf yields true only for "true" in any letter case, so a present value such
		// as "yes" reads as false, not as the default.
		return Boolean.valueOf(value);
	}

	public float getFloat(final String name, final float defaultValue) {
		final String value = parser.getAttributeValue(null, name);
		if (value == null) {
			return defaultValue;
		}

		// The default covers only an absent attribute; a present but malformed value makes
		// parseFloat throw NumberFormatException.
		return Float.parseFloat(value);
	}

	public int getInt(final String name, final int defaultValue) {
		final String value = parser.getAttributeValue(null, name);
		if (value == null) {
			return defaultValue;
		}

		return Integer.parseInt(value);
	}

	public String getString(final String name) {
		return parser.getAttributeValue(null, name);
	}
}
