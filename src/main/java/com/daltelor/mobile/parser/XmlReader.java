package com.daltelor.mobile.parser;

import java.io.IOException;
import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This class is the pull reader XMLParser reads the responses with.
 * The parsing itself is done by kXML 2.
 */
public class XmlReader {

	public static final int END_DOCUMENT = XmlPullParser.END_DOCUMENT;
	public static final int START_TAG = XmlPullParser.START_TAG;
	public static final int END_TAG = XmlPullParser.END_TAG;
	public static final int TEXT = XmlPullParser.TEXT;

	/** when true, the reader accepts what is not quite well formed */
	public boolean relaxed;

	private KXmlParser parser = new KXmlParser();
	private Reader reader;

	public XmlReader(Reader reader) {
		this.reader = reader;
	}

	/**
	 * Move to the next tag, text or end of document, and return its type.
	 */
	public int next() throws IOException, XmlPullParserException {
		if (reader != null) {
			parser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", relaxed);
			parser.setInput(reader);
			reader = null;
		}
		return parser.next();
	}

	public int getType() throws XmlPullParserException {
		return parser.getEventType();
	}

	public String getName() {
		return parser.getName();
	}

	public String getText() {
		return parser.getText();
	}

	public String getAttributeValue(String name) {
		return parser.getAttributeValue(null, name);
	}
}
