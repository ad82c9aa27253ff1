// Plain stand-in for IronSource's mediation SDK object (an ad service, not rebuilt): it only holds the
// auction state that an auction would leave, filled by the host or a test.
package com.ironsource.mediationsdk;

import com.ironsource.mediationsdk.server.b;

import java.util.concurrent.ConcurrentHashMap;

public class L {
    public enum AuctionPerformance { ISAuctionPerformancePending, ISAuctionPerformanceLoaded }

    private static final L instance = new L();

    /** Instance id to how far its ad got after the auction. */
    public final ConcurrentHashMap<String, AuctionPerformance> auctionPerformances = new ConcurrentHashMap<>();
    /** Instance id to its auction item. */
    public final ConcurrentHashMap<String, b> auctionItems = new ConcurrentHashMap<>();

    public static L a() {
        return instance;
    }
}
