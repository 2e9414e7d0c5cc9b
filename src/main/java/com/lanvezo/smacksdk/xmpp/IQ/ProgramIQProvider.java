/*
 * Walks the XML events inside the projectscreen element and matches each child start tag by name.
 * It stores that child's text on a fresh ProgramIQ, and reads and drops unknown children. The loop
 * ends on the end tag at the depth where parsing began, which closes the IQ's own element.
 */
package com.lanvezo.smacksdk.xmpp.IQ;

import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Reads a projectscreen IQ's child elements back into a ProgramIQ.
 */
public class ProgramIQProvider extends IQProvider<ProgramIQ> {

    @Override
    public ProgramIQ parse(XmlPullParser parser, int initialDepth)
            throws XmlPullParserException, IOException {
        ProgramIQ iq = new ProgramIQ();
        while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == initialDepth)) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // nextText reads the text and leaves the parser on this child's end tag, so the next
            // loop turn moves past it; a child with nested elements makes it throw.
            String text = parser.nextText();
            if ("playIndex".equals(name)) {
                iq.setPlayIndex(parseInt(text));
            } else if ("itemCode".equals(name)) {
                iq.setItemCode(text);
            } else if ("itemType".equals(name)) {
                iq.setItemType(text);
            } else if ("seekTime".equals(name)) {
                // seekTime is parsed as an int and widened, so a value beyond int range parses as
                // 0.
                iq.setSeekTime(parseInt(text));
            } else if ("playTitle".equals(name)) {
                iq.setPlayTitle(text);
            } else if ("startTime".equals(name)) {
                iq.setStartTime(text);
            } else if ("endTime".equals(name)) {
                iq.setEndTime(text);
            } else if ("version".equals(name)) {
                iq.setVersion(text);
            }
        }
        return iq;
    }

    private static int parseInt(String text) {
        try {
            // Surrounding whitespace is trimmed; empty or non-numeric text yields 0 instead of
            // failing the whole stanza.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
