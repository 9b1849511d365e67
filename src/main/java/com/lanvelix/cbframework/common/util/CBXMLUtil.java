/*
 * Renders a dom4j element as indented text, returns "" for null, and falls back to the compact
 * asXML form if the pretty writer throws.
 */
package com.lanvelix.cbframework.common.util;

import java.io.StringWriter;

import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class CBXMLUtil {

    /** An element as indented XML text (for logs). */
    public static String formatXML(Element element) {
        if (element == null) {
            return "";
        }
        try {
            StringWriter out = new StringWriter();
            XMLWriter writer = new XMLWriter(out, OutputFormat.createPrettyPrint());
            writer.write(element);
            // close flushes the writer into the StringWriter before its text is read.
            writer.close();
            return out.toString();
        } catch (Exception e) {
            return element.asXML();
        }
    }
}
