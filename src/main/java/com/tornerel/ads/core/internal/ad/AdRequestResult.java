/*
 * Immutable wrapper for the serving SecondaryLineItem of an ad request; the item may be null,
 * which the tip checks treat as not white-listed.
 */
package com.tornerel.ads.core.internal.ad;

import com.tornerel.ads.core.api.model.SecondaryLineItem;

public class AdRequestResult {
    private final SecondaryLineItem secondaryLineItem;

    public AdRequestResult(SecondaryLineItem secondaryLineItem) {
        this.secondaryLineItem = secondaryLineItem;
    }

    public SecondaryLineItem getSecondaryLineItem() {
        return secondaryLineItem;
    }
}
