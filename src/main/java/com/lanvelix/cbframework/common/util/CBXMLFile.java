/*
 * Loads an XML file into a dom4j document and writes it back, with an optional keyed hash comment
 * appended after the root element. The constructor sets pass only when the file is created new, or
 * is parsed with a root and, under a key, its hash matches. The query methods return null or an
 * empty list while no document is loaded. store serialises only the root element, so the saved
 * file has no XML declaration. It hashes with whatever key is current at that moment, which
 * setDomHashKey may have changed since loading.
 */
package com.lanvelix.cbframework.common.util;

import com.lanvelix.cbframework.log.CBLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

/**
 * An XML file (dom4j). With a hash key the stored file ends in a comment holding the MD5 of the
 * document text and the key; a file whose comment does not match does not pass.
 */
public class CBXMLFile {

    private final String path;
    private byte[] domHashKey;
    private Document document;
    private boolean pass;

    public CBXMLFile(String path, boolean createIfMissing) {
        this(path, createIfMissing, null);
    }

    public CBXMLFile(String path, boolean createIfMissing, byte[] key) {
        this.path = path;
        this.domHashKey = key;
        try {
            // A missing file gives an empty document only when createIfMissing is set; otherwise
            // reading goes on, and any failure there is logged and leaves pass false.
            if (!new File(path).exists() && createIfMissing) {
                document = DocumentHelper.createDocument();
                pass = true;
                return;
            }
            String text = new String(CBFileOperator.getFileContent(path), "UTF-8");
            if (key != null) {
                int mark = text.lastIndexOf("<!--");
                int end = text.lastIndexOf("-->");
                // The hashed part is everything before the last "<!--", and the comment body must
                // equal its hex digest. A missing comment, a "-->" placed before it, or a mismatch
                // leaves document null and pass false.
                if (mark < 0 || end < mark || !hash(text.substring(0, mark)).equals(text.substring(mark + 4, end))) {
                    return;
                }
                // The trailing comment is cut off so that only the checked text is parsed.
                text = text.substring(0, mark);
            }
            document = new SAXReader().read(new StringReader(text));
            pass = document.getRootElement() != null;
        } catch (Exception e) {
            CBLogger.d("XML file not loaded: " + path);
        }
    }

    /**
     * The digest input is the UTF-8 text followed by the key bytes. store hashes the same root XML
     * text, so a stored file verifies again while the key is unchanged. It is called only when
     * domHashKey is not null.
     */
    private String hash(String text) throws Exception {
        byte[] t = text.getBytes("UTF-8");
        byte[] data = new byte[t.length + domHashKey.length];
        System.arraycopy(t, 0, data, 0, t.length);
        System.arraycopy(domHashKey, 0, data, t.length, domHashKey.length);
        return CBHex.encode(CBHash.getHashByBytes(1, data));
    }

    public boolean isPass() {
        return pass;
    }

    public Node selectSingleNode(String xpath) {
        return document == null ? null : document.selectSingleNode(xpath);
    }

    public List selectNodes(String xpath) {
        return document == null ? new java.util.ArrayList() : document.selectNodes(xpath);
    }

    public Element getRootElement() {
        return document == null ? null : document.getRootElement();
    }

    /**
     * Creates a document when none was loaded, so a file that failed to load can still be rebuilt
     * and stored; pass is not changed.
     */
    public void setRootElement(Element root) {
        if (document == null) {
            document = DocumentHelper.createDocument();
        }
        document.setRootElement(root);
    }

    public void setDomHashKey(byte[] key) {
        this.domHashKey = key;
    }

    /** Writes the document back to its file (with the hash comment when a key is set). */
    public boolean store() {
        if (document == null || document.getRootElement() == null) {
            return false;
        }
        OutputStream out = null;
        try {
            String text = document.getRootElement().asXML();
            if (domHashKey != null) {
                text = text + "<!--" + hash(text) + "-->";
            }
            // FileOutputStream replaces the file's old content.
            out = new FileOutputStream(path);
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            CBLogger.t(e);
            return false;
        } finally {
            CBStreamOperator.close(out);
        }
    }
}
