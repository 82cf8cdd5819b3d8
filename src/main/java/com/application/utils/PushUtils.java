/*
 * Turns an XML push message into a PushInfo by pulling through the document once and copying the
 * text of six known elements. Other elements are skipped. A field whose element is absent stays an
 * empty string, and a repeated element keeps its last value.
 */
package com.application.utils;

import com.application.bean.PushInfo;

import java.io.StringReader;
import java.net.URLDecoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PushUtils {
    public static PushInfo doOnBellParseXMLWithPull(String strRecv) throws Exception {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(strRecv));
        int eventType = parser.getEventType();
        String devName = "", devId = "", devDID = "", event = "", time = "", devType = "";
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String nodeName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("devName".equals(nodeName)) {
                        // Only devName is also URL-decoded with the gb2312 charset, so
                        // percent-escapes and plus signs become characters. The other fields keep
                        // their raw text.
                        devName = parser.nextText();
                        devName = URLDecoder.decode(devName, "gb2312");
                    } else if ("devId".equals(nodeName)) {
                        devId = parser.nextText();
                    } else if ("devDID".equals(nodeName)) {
                        devDID = parser.nextText();
                    } else if ("event".equals(nodeName)) {
                        event = parser.nextText();
                    } else if ("time".equals(nodeName)) {
                        time = parser.nextText();
                    } else if ("devType".equals(nodeName)) {
                        devType = parser.nextText();
                    }
                    break;
            }
            // nextText leaves the parser on the matching end tag, so this call moves past that tag
            // instead of rereading the text.
            eventType = parser.next();
        }
        return new PushInfo(devName, devId, devDID, event, time, devType);
    }
}
