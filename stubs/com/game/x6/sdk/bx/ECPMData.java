// Stand-in for the x6 SDK's ad-revenue data (not served on a registry): a plain data holder with the
// fields and getters the library reads, filled by the caller.
package com.game.x6.sdk.bx;

public class ECPMData {
    public String adPlatformType;
    public String network_firm_id;
    public String adsource_id;
    public String adsource_isheaderbidding;
    public String adsource_index;
    public String adsource_price;
    public String adunit_id;
    public String adunit_format;
    public String network_placement_id;
    public String network_type;
    public String country;
    public String ecpm_level;
    public String id;
    public String publisher_revenue;
    public String segment_id;
    public String creativeIdentifier;
    public String precision;
    public String ecpm;
    public String currency;

    public String getAdPlatformType() {
        return adPlatformType;
    }

    public String getEcpm() {
        return ecpm;
    }

    public String getEcpmPrecision() {
        return precision;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
