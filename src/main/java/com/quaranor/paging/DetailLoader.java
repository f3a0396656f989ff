/*
 * Ties request building, reply parsing and result handling into one contract. parseResponse yields
 * an int whose meaning each implementation defines.
 */
package com.quaranor.paging;

/**
 * What a BaseListLoader subclass supplies: the request, the parsing of the reply and the reactions
 * to a result, a refresh start and a clear.
 */
public interface DetailLoader {
    Object buildRequest();

    int parseResponse(Object response);

    void onLoadResult(int result);

    void onRefreshStart();

    void clear();
}
