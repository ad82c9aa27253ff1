package com.norvira.tkg.reportdata

/** The Tenjin ad-revenue event block of the report; field names are the JSON keys. */
class TenjinDataDTO(
    val event_time: String? = null,
    val mediation: String? = null,
    val app_id: String? = null,
    val bundle_id: String? = null,
    val platform: String? = null,
    val ad_unit_id: String? = null,
    val ad_unit_name: String? = null,
    val ad_format: String? = null,
    val impressions: String? = null,
    val network_name: String? = null,
    val country: String? = null,
    val advertising_id: String? = null,
    val developer_device_id: String? = null,
    val limit_ad_tracking: String? = null,
    val oaid: String? = null,
    val imei: String? = null,
    val android_id: String? = null,
    val ad_count: String? = null,
    val placement: String? = null,
    val ecpm: String? = null,
    val revenue: String? = null,
    val currency: String? = null
)
