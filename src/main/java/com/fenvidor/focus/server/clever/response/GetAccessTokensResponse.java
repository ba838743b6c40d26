/*
 * Wraps the list under data. The empty starting list means an omitted data key yields no tokens
 * instead of null, though setData can still store null.
 */
package com.fenvidor.focus.server.clever.response;

import com.fenvidor.focus.server.clever.model.AccessToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The district tokens GET oauth/tokens lists under data; starts as an empty list.
 */
public class GetAccessTokensResponse {
    private List<AccessToken> data = new ArrayList<>();

    public List<AccessToken> getData() {
        return data;
    }

    public void setData(List<AccessToken> data) {
        this.data = data;
    }
}
