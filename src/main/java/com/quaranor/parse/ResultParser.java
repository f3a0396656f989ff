/*
 * Parses an XML stream with SAX into a list of records, each one a HashMap from the configured
 * element names to their text.
 */
package com.quaranor.parse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * XML文件解析类
 *
 */
public class ResultParser {

	/**
	 * Returns null when is is null or parsing fails, and closes any non-null stream. Every element
	 * whose local name is in args is collected, and one record is emitted at each end of rootName.
	 */
	public ArrayList parseXml(InputStream is, String[] args, String rootName) {
		ArrayList records = null;
		if (is != null) {
			// 设置默认配置
			XmlRecordHandler recordHandler = new XmlRecordHandler();
			ParseConfig config = recordHandler.getConfig();
			config.setRootName(rootName);
			config.setElementNames(args);
			// 构造解析工厂类
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace awareness makes the handler receive a filled-in localName, which is what
			// it matches against the configured names.
			factory.setNamespaceAware(true);
			try {
				SAXParser parser = factory.newSAXParser();
				parser.parse(is, recordHandler);
				records = recordHandler.getRecords();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return records;
	}

}
