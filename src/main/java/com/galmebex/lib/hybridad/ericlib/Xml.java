/*
 * Builds small XML fragments as StringBuilders and parses an XML string into a DOM Document.
 * composeTag produces a bare opening or closing tag. composeSimpleSectionContent and
 * composeTagLineString prefix a number of tabs and build on it, so each tag name is written once
 * per element. convertContentToDocument encodes the string in the given charset and hands the
 * bytes to a DocumentBuilder, logging and returning null at any failing step.
 */
package com.galmebex.lib.hybridad.ericlib;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

/**
 * XML 格式相關功能
 */
public final class Xml {

    public static final String XML_HEADER_UTF8 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    public static final String ENCODING_UTF8 = "UTF-8";

    /**
     * 產生 &lt;tagName>tagContent&lt;/tagName&gt; 字串；搭配 composeTag(String, boolean) 使用，
     * 可免於重複寫 tagName 而減少 bug 產生的機會。<br>
     * 例如，要產生 &lt;http&gt;www.google.com&lt;/http&gt; 時，
     * 可以 composeSimpleSectionContent("http", "www.google.com", 0).toString().
     */
    public static StringBuilder composeSimpleSectionContent(String tagName,
                                                            String tagContent,
                                                            int tailTabNum) {
        StringBuilder builder = new StringBuilder();
        // Runs tailTabNum times, so zero or a negative count gives no indent. Name "a", content
        // "b" and 2 tabs give "\t\t<a>b</a>". Name and content are inserted as given, so they must
        // already be valid XML text.
        for (int i = 1; i <= tailTabNum; i++) {
            builder.append(Constant.TAB);
        }
        builder.append(Xml.composeTag(tagName, false))
                .append(tagContent)
                .append(Xml.composeTag(tagName, true));
        return builder;
    }

    /**
     * 產生 &lt;tag> 或 &lt;/tag> 字串；搭配 composeSimpleSectionContent() 使用，
     * 可免於重複寫 tag name 而減少 bug 產生的機會。
     */
    public static StringBuilder composeTag(String tagName, boolean isClosing) {
        StringBuilder builder;
        if (isClosing) {
            builder = new StringBuilder("</" + tagName + ">");
        } else {
            builder = new StringBuilder("<" + tagName + ">");
        }
        return builder;
    }

    /**
     * 產生 "\t\t\t&lt;tag>" 或 "\t\t\t&lt;/tag>" 字串；搭配 composeSimpleSectionContent() 使用，
     * 可免於重複寫 tag name 而減少 bug 產生的機會。
     */
    public static StringBuilder composeTagLineString(String tagName, boolean isClosing, int tailTabNum) {
        StringBuilder builder = new StringBuilder();
        for (int i = 1; i <= tailTabNum; i++) {
            builder.append(Constant.TAB);
        }
        // Emits a single tag, for multi-line sections whose children sit between separate opening
        // and closing lines.
        builder.append(Xml.composeTag(tagName, isClosing));
        return builder;
    }

    /**
     * 將 XML 字串轉為 Document 物件
     */
    public static Document convertContentToDocument(String xmlContent, String encoding) {
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        // 不載入外部實體；不支援這些設定的解析器則照原樣使用
        try {
            // Applied before newDocumentBuilder, so the builder created below carries whichever of
            // these settings the factory accepted.
            docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
        }
        DocumentBuilder docBuilder;
        try {
            docBuilder = docFactory.newDocumentBuilder();
        } catch (ParserConfigurationException ex) {
            Logger.getLogger(Xml.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }

        ByteArrayInputStream byteArrayInput;
        try {
            // An unknown charset name returns null here. A null xmlContent is not caught and
            // throws NullPointerException to the caller.
            byteArrayInput = new ByteArrayInputStream(xmlContent.getBytes(encoding));
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(Xml.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }

        Document doc;
        try {
            // Any parse error, including malformed XML, is logged at SEVERE and becomes a null
            // return, so callers must check for null.
            doc = docBuilder.parse(byteArrayInput);
        } catch (Exception ex) {
            Logger.getLogger(Xml.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
        return doc;
    }
    /**
     * Private; the class only offers static helpers.
     */
    private Xml() {
    }

}
