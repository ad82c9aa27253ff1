// Plain stand-in for IronSource's auction item (an ad service, not rebuilt): holds an instance's impression data.
package com.ironsource.mediationsdk.server;

import com.ironsource.mediationsdk.impressionData.ImpressionData;

public class b {
    private final ImpressionData impressionData;

    public b(ImpressionData impressionData) {
        this.impressionData = impressionData;
    }
}
