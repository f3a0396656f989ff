/*
 * A SAX callback that gathers the text of selected elements into maps and groups the maps into
 * records. startElement marks whether the element is wanted, characters accumulates its text, and
 * endElement stores that text. At the end of the root element, endElement adds the map to the list
 * and starts a new one. The config must be filled in before parsing starts.
 */
package com.quaranor.parse;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 处理xml文件的内容类
 *
 */
public class XmlRecordHandler extends DefaultHandler {
	
	// "-1" 表示当前元素不在需要读取的元素名单中
	private String currentTag = "";
	private ArrayList records = null;
	private HashMap record = null;
	private String value = "";
	private String text = "";
	private ParseConfig config = new ParseConfig();
	
	/**
	 * @return the config
	 */
	public ParseConfig getConfig() {
		return config;
	}
	
	@Override
	public void startDocument() throws SAXException {
		this.records = new ArrayList();
		this.record = new HashMap();
		super.startDocument();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// getElementNames must be non-null when the first element arrives.
		currentTag = "-1";
		for (int i = 0; i < config.getElementNames().length; i++) {
			if (config.getElementName(i).equals(localName)) {
				currentTag = config.getElementName(i);
				break;
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (currentTag.equals("-1") == false) {
          	// Stores the combined text, replacing the partial pieces characters put in the map; a
          	// repeated element name within one record overwrites the earlier value.
          	this.record.put(currentTag, this.text);
		}
        this.value = "";
        this.text = "";
		currentTag = "-1";
		if (config.getRootName().equals(localName)) {
			this.records.add(this.record);
			this.record = new HashMap();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (currentTag.equals("-1") == false) {
			this.value = new String(ch, start, length).trim();
            this.record.put(currentTag, this.value);
            this.value = (String)this.record.get(currentTag);
			// characters can be called several times for one element, so the trimmed pieces are
			// added together in text.
			this.text = this.text + this.value;
		}
	}
	
	public ArrayList getRecords() {
		return this.records;
	}

}
