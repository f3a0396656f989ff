/*
 * Receives the tab position TabIndicator reports on page selection.
 */
package com.quaranor.tabs;

public interface PositionListener {
	public void selectTab(int position);
}
