/*
 * Contract for reloading a paged source, moving to a position, reading the current item and
 * finding an item's index.
 */
package com.quaranor.paging;

public interface PagedSource {
    void reload();
    void jumpTo(int position);
    Object current();
    int indexOf(Object item);
}
