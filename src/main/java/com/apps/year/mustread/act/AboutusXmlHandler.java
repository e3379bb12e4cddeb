/*
 * Builds the static MyAboutus.cachedItems list from an app-list XML document parsed with SAX.
 * startDocument empties the list. Each app start tag makes a new BookInfo from its attributes,
 * stores it in MyAboutus.appInfo and adds it to the list. Text inside the element is then appended
 * to that entry's description until the end tag. All state lives in MyAboutus's static fields, so
 * two parses running together would write into the same objects.
 */
package com.apps.year.mustread.act;

import android.content.Context;

import com.apps.year.mustread.data.BookInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class AboutusXmlHandler extends DefaultHandler {
	private MyAboutus aboutus;
	private Context context;
	/**
	 * True between an app start tag and its end tag; characters collects text only while it is
	 * set.
	 */
	private boolean inAppElement = false;

	public AboutusXmlHandler(MyAboutus aboutus, Context context) {
		super();
		this.aboutus = aboutus;
		this.context = context;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		if (this.inAppElement) {
			if ((ch != null) && (ch.length > 0)) {
				// SAX may split one element's text into several calls, so each chunk is appended
				// rather than assigned.
				MyAboutus.appInfo.description = MyAboutus.appInfo.description + new String(ch, start, length);
			}
			return;
		}
	}

	@Override
	public void endElement(String uri, String localName,
			String qName) throws SAXException {
		super.endElement(uri, localName, qName);

		// The match uses localName, which the namespace-aware parser of downloadAppList fills.
		if ("app".equals(localName))
			inAppElement = false;
	}

	@Override
	public void startDocument() throws SAXException {

		// Clearing first makes a second parse replace the list instead of adding to it.
		MyAboutus.cachedItems.clear();

		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName,
			String qName, Attributes attributes)
			throws SAXException {
		super.startElement(uri, localName, qName,
				attributes);

		if ("app".equals(localName)) {
			this.inAppElement = true;
			MyAboutus.appInfo = new BookInfo();
			MyAboutus.appInfo.id = attributes.getValue("url");
			MyAboutus.appInfo.name = attributes.getValue("icon");
			MyAboutus.appInfo.url = attributes.getValue("name");
			// The list holds the same object as appInfo, so text appended later in characters
			// shows up in this entry.
			MyAboutus.cachedItems.add(MyAboutus.appInfo);
		}
	}
}
