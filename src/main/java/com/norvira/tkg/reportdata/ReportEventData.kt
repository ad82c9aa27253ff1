/*
 * Sends an ad revenue report JSON that is already built through ReportEvent2Server.reportData,
 * under the key pd_ad_revenue.
 */
package com.norvira.tkg.reportdata

import com.norvira.tkg.tktrackserver.ReportEvent2Server

object ReportEventData {
    /** The event key the ad revenue report is uploaded under; it is not a once-only key. */
    const val AD_REVENUE_KEY = "pd_ad_revenue"

    @JvmStatic
    fun reportAdData(json: String?) {
        ReportEvent2Server.reportData(json, AD_REVENUE_KEY)
    }
}
