// Stand-in for the SwiftPass payment library's XML helper (the real library is not available); parse really
// reads the reply: the text of each child element of the root, by tag name.
package com.switfpass.pay.utils;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

public class XmlUtils {

	public static Map<String, String> parse(String xml) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		int depth = 0;
		String tag = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				depth++;
				tag = depth == 2 ? parser.getName() : null;
			} else if (event == XmlPullParser.TEXT && tag != null) {
				map.put(tag, parser.getText().trim());
			} else if (event == XmlPullParser.END_TAG) {
				depth--;
				tag = null;
			}
		}
		return map;
	}
}
