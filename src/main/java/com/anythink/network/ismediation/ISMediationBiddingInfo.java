/*
 * Wraps one ImpressionData, stored as given in a protected field for subclass or same-package
 * access.
 */
package com.anythink.network.ismediation;

import com.ironsource.mediationsdk.impressionData.ImpressionData;

public class ISMediationBiddingInfo {
    protected ImpressionData impressionData;

    public ISMediationBiddingInfo(ImpressionData bidInfo) {
        impressionData = bidInfo;
    }
}
