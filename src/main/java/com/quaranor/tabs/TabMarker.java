/*
 * Marker interface that declares no methods.
 */
package com.quaranor.tabs;

public interface TabMarker {
}
