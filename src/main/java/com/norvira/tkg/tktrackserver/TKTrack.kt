package com.norvira.tkg.tktrackserver

/** What an upload sends: the event posted to the tracking server, encrypted, as finalData's data. */
data class finalData(val ts: String, val data: String)

/** An event's entry in TKTrack.log; value is the JSON of an EventV or a LogV. */
data class Log(val event: String, val time: Long, val value: String)

/** The value of a normal event. */
data class EventV(val value: String)

/** The value of an ad event. */
data class LogV(val currency: String?, val placement_id: String?, val revenue: Double, val network_name: String?)

/** The campaign the user came from. */
data class Tenjin(val campaign_id: String?, val campaign_name: String?, val user_source: String?)

/** The ad SDK's revenue data of an ad event. */
data class Sdk(
    val adunit_id: String?,
    val currency: String?,
    val ecpm_level: String?,
    val id: String?,
    val network_placement_id: String?,
    val adsource_isheaderbidding: String?,
    val network_type: String?,
    val adunit_format: String?,
    val segment_id: String?,
    val network_name: String?,
    val publisher_revenue: String?,
    val precision: String?,
    val creativeIdentifier: String?,
    val network_firm_id: String?,
    val adsource_index: String?,
    val adsource_id: String?,
    val country: String?,
    val adsource_price: String?
)

/** The tracking event: app and device facts with the log of the event reported. */
data class TKTrack(
    val user_id: String?,
    val app_name: String?,
    val app_version_name: String?,
    val app_version_code: String?,
    val app_id: String?,
    val brand: String?,
    val channel: String?,
    val country: String?,
    var deviceid: String?,
    var oaid: String?,
    val package_name: String?,
    val idfa: String?,
    val idfv: String?,
    var imei: String?,
    var ip: String?,
    val language: String?,
    var log: MutableList<Log>,
    var mac: String?,
    var mediation: String?,
    val memoryTotal: String?,
    var memoryLeft: String?,
    val cpu: String?,
    val model: String?,
    var network_type: String?,
    var gaid: String?,
    val os_version: String?,
    val os: String?,
    var referrer: String?,
    val screen: String?,
    var sdk: Sdk?,
    var tenjin: Tenjin?
)
