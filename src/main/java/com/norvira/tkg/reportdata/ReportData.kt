/*
 * Holds one ad revenue report that ReportDataJson.reportTopon builds and the upload sends as JSON,
 * so renaming a property renames its key on the server. Every field is nullable; the two nested
 * blocks carry the ad SDK's and Tenjin's parts.
 */
package com.norvira.tkg.reportdata

/** The ad revenue report; field names are the JSON keys. */
class ReportData(
    val referrerUrl: String?,
    val referrerClickTime: String?,
    val referrerAppInstallTime: String?,
    val referrerInstantExperienceLaunched: String?,
    val tkgUserSource: String?,
    val campaignName: String?,
    val campaignId: String?,
    val channel: String?,
    val appId: String?,
    val appName: String?,
    val appVersionName: String?,
    val appVersionCode: String?,
    val phoneModel: String?,
    val phoneBrand: String?,
    val screen: String?,
    val networkState: String?,
    val language: String?,
    val timeZone: String?,
    val userAgent: String?,
    val oaid: String?,
    val imei: String?,
    val mac: String?,
    val gaid: String?,
    val idfa: String?,
    val packageName: String?,
    val eventTimestamp: String?,
    val sdkCallbackData: SDKCallbackDataDTO?,
    val tenjinData: TenjinDataDTO?,
    val androidId: String?,
    val platform: String?,
    val userSource: String?
) {
    /**
     * One value for the whole process, empty until something assigns it, apart from each report's
     * own userSource.
     */
    companion object {
        var mUserSource: String = ""
    }
}
