/*
 * Holds the settings the XML record handler reads: the element names whose text becomes record
 * fields, and the root element name whose end closes one record.
 */
package com.quaranor.parse;

/**
 * 处理xml文件的解析配置类
 *
 */
public class ParseConfig {

	private String[] elementNames = null;
	private String rootName = "";

	/**
	 * @return the rootName
	 */
	public String getRootName() {
		return rootName;
	}
	
	/**
	 * @param rootName the rootName to set
	 */
	public void setRootName(String rootName) {
		this.rootName = rootName;
	}
	
	/**
	 * @return the elementNames
	 */
	public String[] getElementNames() {
		return elementNames;
	}
	
	/**
	 * @param elementNames the elementNames to set
	 */
	public void setElementNames(String[] elementNames) {
		this.elementNames = elementNames;
	}

	public String getElementName(int index) {
		// Throws if elementNames is null or index is out of range.
		return this.elementNames[index];
	}

}
