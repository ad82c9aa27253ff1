/*
 * Builds tracking payloads for ad-revenue and ordinary events and uploads them to the tracking
 * host. reportAdEvent and reportNormalEvent wait delayTime on the main looper. They then wrap the
 * event in a Log, merge it into a TKTrack snapshot through getNormalTKTrackData, and pass that
 * JSON to reportData, which encrypts and posts it on a background thread. The snapshot is built
 * once and kept in tktrackData; later calls refresh only the changing fields and replace its log
 * list, so each upload carries exactly one log. A successful upload records the event key in the
 * default MMKV, and isNeedUpdate reads that record for the keys in onceUpKey.
 */
package com.norvira.tkg.tktrackserver

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.blankj.utilcode.constant.MemoryConstants
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.game.x6.sdk.bx.ECPMData
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.norvira.tkg.reportdata.ReportDataJson
import com.norvira.tkg.util.AesUtils
import com.norvira.tkg.util.CountryUtils
import com.norvira.tkg.util.HttpUtils
import com.u8.sdk.U8SDK
import java.util.Locale
import java.util.Timer

object ReportEvent2Server {
    /**
     * Milliseconds that reportAdEvent and reportNormalEvent wait before building a payload.
     * getNormalTKTrackData sets it to zero as soon as an OAID can be read, so only the events
     * posted before that point are delayed.
     */
    var delayTime = 1000L
    // Events that stop being reported once an upload has succeeded
    private val onceUpKey = arrayListOf("pd_tw_can_popup","pb_app_install","pd_game_novice_guide")

    /**
     * Returns at once on null json; otherwise all network work runs on the CPU thread pool, so the
     * caller is never blocked. eventKey is used only after a successful upload.
     */
    fun reportData(json: String?, eventKey: String) {
        if (json == null) {
            android.util.Log.d("[DataReport]", "[jsonData-json]:NULL")
            return
        }
        ThreadUtils.executeByCpu(object : ThreadUtils.Task<Boolean>() {
            override fun doInBackground(): Boolean {
                try {
                    val jsonData: String = json.replace("null", "")
                    val ts = System.currentTimeMillis()
                    // The key and IV both come from the timestamp, which is sent unencrypted in
                    // finalData next to the ciphertext. The MD5 hex string is 32 lowercase
                    // characters: the key is characters 0 to 15 and the IV is characters 16 to 31.
                    val md5Key: String = EncryptUtils.encryptMD5ToString(ts.toString()).lowercase(Locale.ROOT)
                    val key = md5Key.substring(0, 16)
                    val iv = md5Key.substring(md5Key.length - 16, md5Key.length)
                    //AES 加密
                    val encryptedData: String = AesUtils.encrypt(key, iv, jsonData)
                    val data: finalData = finalData(ts.toString(), encryptedData)
                    val postDataJson: String = GsonUtils.toJson(data)
                    android.util.Log.d("[DataReport]", "[postDataJson]:$postDataJson")
                    val result: String = HttpUtils.request(HttpUtils.dataTKHost).json(postDataJson)
                    android.util.Log.d("[DataReport]", "[jsonData]:$jsonData")
                    android.util.Log.d("[DataReport]", "[result]:$result")
                    // Only a reply code of 0 counts as success. A reply without a code yields -1,
                    // and any exception, including one from a failed request or encryption, ends
                    // in false.
                    val code: Int = JsonUtils.getInt(result, "code", -1)
                    return code == 0
                } catch (e: Exception) {
                    android.util.Log.d("[DataReport]", "[Exception]:")
                    e.printStackTrace()
                }
                return false
            }

            // Stores the key under itself; isNeedUpdate only checks that the key exists, so the
            // value does not matter. This runs for every successful event, not just those in
            // onceUpKey.
            override fun onSuccess(result: Boolean) {
                if (result) MMKV.defaultMMKV().putString(eventKey,eventKey)
            }

            override fun onCancel() {}
            override fun onFail(t: Throwable) {}
        })
    }

    fun reportPlayTime() {
        // Runs ReportPlayTimeTask immediately and then every 30 seconds on a new Timer; each call
        // starts another schedule.
        Timer().schedule(ReportPlayTimeTask(), 0, 30000)
    }

    fun reportAdEvent(eventKey: String, ecpmData: ECPMData?) {
        // The lambda runs on the main thread after delayTime. TOPON and MAX are rewritten to mixed
        // case, and every other platform value passes through unchanged.
        Handler(Looper.getMainLooper()).postDelayed({
            var adPlatform: String? = ecpmData?.adPlatformType
            if ("TOPON".equals(adPlatform)) {
                adPlatform = "Topon"
            }
            if ("MAX".equals(adPlatform)) {
                adPlatform = "Max"
            }

            var revenue = 0.0
            // A null or unparseable publisher_revenue leaves revenue at 0.0; for example, "0.0125"
            // gives 0.0125.
            try {
                revenue = ecpmData?.publisher_revenue?.toDouble() ?: 0.0
            } catch (e: Exception) {
            }
            // Sets the currency on the caller's ecpmData object itself, so both the LogV below and
            // the Sdk built by getSDKDto see USD.
            if (ecpmData?.currency == null) {
                ecpmData?.setCurrency("USD")
            }

            // A null ecpmData still yields a log, with USD, an empty placement, zero revenue and
            // an empty network name.
            val value = if (ecpmData != null) {
                LogV(
                    ecpmData.currency,
                    ecpmData.network_placement_id,
                    revenue,
                    ReportDataJson.getNetWorkName(ecpmData.network_firm_id)
                )
            } else (LogV(
                "USD",
                "",
                0.0,
                ""
            ))
            val log = Log(eventKey, System.currentTimeMillis(), Gson().toJson(value))
            // The JSON is produced here on the main thread, so later changes to tktrackData cannot
            // alter a payload already handed to reportData.
            reportData(
                Gson().toJson(getNormalTKTrackData(ecpmData, adPlatform + "",log)),
                eventKey
            )
        }, delayTime)
    }

    fun reportNormalEvent(eventKey: String, value : String = "1") {
        Handler(Looper.getMainLooper()).postDelayed({
            LogUtils.d("reportNormalEvent", "eventKey:${eventKey}    value:${value}")
            // Only keys in onceUpKey that have already been stored after a successful upload are
            // dropped; every other key is always sent.
            if (!isNeedUpdate(eventKey)) {
                LogUtils.d("reportNormalEvent", "eventKey:${eventKey} is already up,not to report")
                return@postDelayed
            }
            val eventValue = EventV(value)
            val log = Log(eventKey, System.currentTimeMillis(), Gson().toJson(eventValue))
            // Normal events carry no Sdk block and an empty mediation value.
            reportData(Gson().toJson(getNormalTKTrackData(null, "",log)), eventKey)
        }, delayTime)
    }

    /**
     * Returns true for any key outside onceUpKey; for a key inside it, returns true only until an
     * upload of that key has succeeded.
     */
    private fun isNeedUpdate(key: String) :Boolean {
        return if (onceUpKey.contains(key)) {
            !MMKV.defaultMMKV().containsKey(key)
        }else {
            true
        }
    }
    /**
     * The shared snapshot: created on the first getNormalTKTrackData call and changed in place on
     * later calls.
     */
    var tktrackData: TKTrack? = null

    /**
     * The first call fills every field, including ones never refreshed later, such as app name,
     * version, brand, screen size and total memory. Later calls update the ip, mediation, free
     * memory, network type, referrer, campaign data, sdk and log fields, and refill identifiers
     * only while they are blank. The same object is returned every time.
     */
    fun getNormalTKTrackData(ecpmData: ECPMData?, adPlatform: String = "ad_platform",log:Log): TKTrack {
        if (!TextUtils.isEmpty(DeviceIdentifier.getOAID(U8SDK.getInstance().application))) {
            delayTime = 0L
        }
        if (tktrackData == null) {
            tktrackData = TKTrack(
                "",
                AppUtils.getAppName(),
                AppUtils.getAppVersionName(),
                AppUtils.getAppVersionCode().toString(),
                U8SDK.getInstance().sdkParams.getString("tk_app_id"),
                Build.BRAND,
                U8SDK.getInstance().getChannel() ,
                "" + CountryUtils.countryByLanguage,
                "" + getDeviceId(null),
                "" + DeviceIdentifier.getOAID(U8SDK.getInstance().application),
                AppUtils.getAppPackageName(),
                "",
                "",
                "" + DeviceIdentifier.getIMEI(U8SDK.getInstance().application),
                "" + NetworkUtils.getIPAddress(true),
                LanguageUtils.getSystemLanguage().language,
                mutableListOf(log),
                "" + DeviceUtils.getMacAddress(),
                adPlatform,
                totalMemory(),
                memoryLeft(),
                "",
                DeviceUtils.getModel(),
                NetworkUtils.getNetworkType().name.replace("NETWORK_", ""),
                DeviceID.getOAID(),
                Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")",
                "Android",
                MMKV.defaultMMKV().getString("referrerUrl","").toString(),
                "${ScreenUtils.getScreenWidth()}"+"x${ScreenUtils.getAppScreenHeight()}",
                getSDKDto(ecpmData = ecpmData),
                Tenjin(
                    MMKV.defaultMMKV().getString("TKG_Campaign_ID","").toString(),
                    MMKV.defaultMMKV().getString("TKG_Campaign_Name","").toString(),
                    MMKV.defaultMMKV().getString("TKG_UserSource","").toString()
                )
            )
        } else {
            tktrackData?.ip = "" + NetworkUtils.getIPAddress(true)
            tktrackData?.mediation = adPlatform
            tktrackData?.memoryLeft = memoryLeft()
            tktrackData?.network_type =
                NetworkUtils.getNetworkType().name.replace("NETWORK_", "")
            tktrackData?.referrer = MMKV.defaultMMKV().getString("referrerUrl","").toString()
            tktrackData?.tenjin = Tenjin(
                MMKV.defaultMMKV().getString("TKG_Campaign_ID","").toString(),
                MMKV.defaultMMKV().getString("TKG_Campaign_Name","").toString(),
                MMKV.defaultMMKV().getString("TKG_UserSource","").toString()
            )
            tktrackData?.sdk = getSDKDto(ecpmData)
            tktrackData?.log = mutableListOf(log)
            // Identifiers are fetched again only while blank, so a value that has been obtained
            // once is kept. gaid is filled from the same OAID source as oaid.
            if (TextUtils.isEmpty(tktrackData?.imei)) {
                tktrackData?.imei =
                    "" + DeviceIdentifier.getIMEI(U8SDK.getInstance().application)
            }
            if (TextUtils.isEmpty(tktrackData?.oaid)) {
                tktrackData?.oaid =
                    "" + DeviceIdentifier.getOAID(U8SDK.getInstance().application)
            }
            if (TextUtils.isEmpty(tktrackData?.gaid)) {
                tktrackData?.gaid =
                    "" + DeviceIdentifier.getOAID(U8SDK.getInstance().application)
            }
            if (TextUtils.isEmpty(tktrackData?.mac)) {
                tktrackData?.mac = "" + DeviceUtils.getMacAddress()
            }
            // Computed after the refills above, so deviceid takes the first non-empty value of
            // imei, oaid, gaid and mac.
            tktrackData?.deviceid = getDeviceId(tktrackData)
        }
        return tktrackData!!
    }

    /**
     * Each field is joined to an empty string, so a null field becomes the text "null".
     */
    private fun getSDKDto(ecpmData: ECPMData?): Sdk? {
        if (ecpmData == null) return null
        return Sdk(
            "" + ecpmData.adunit_id,
            "" + ecpmData.currency,
            "" + ecpmData.ecpm_level,
            "" + ecpmData.id,
            "" + ecpmData.network_placement_id,
            "" + ecpmData.adsource_isheaderbidding,
            "" + ecpmData.network_type,
            "" + ecpmData.adunit_format,
            "" + ecpmData.segment_id,
            "" + ReportDataJson.getNetWorkName(ecpmData.network_firm_id),
            "" + ecpmData.publisher_revenue,
            "" + ecpmData.precision,
            "" + ecpmData.creativeIdentifier,
            "" + ecpmData.network_firm_id,
            "" + ecpmData.adsource_index,
            "" + ecpmData.adsource_id,
            "" + ecpmData.country,
            "" + ecpmData.adsource_price
        )
    }


    /**
     * Heap headroom in whole MB: maxMemory minus the used heap (totalMemory minus freeMemory). For
     * example, max 512, total 200 and free 50 give 512 − 150 = 362.
     */
    private fun memoryLeft(): String {
        val r = Runtime.getRuntime()
        return "" + (r.maxMemory() - (r.totalMemory() - r.freeMemory())) / MemoryConstants.MB
    }

    /**
     * Reports the heap ceiling from maxMemory, not device RAM, truncated to whole MB.
     */
    private fun totalMemory(): String {
        val r = Runtime.getRuntime()
        return "" + r.maxMemory() / MemoryConstants.MB
    }

    /**
     * Given a snapshot, returns its first non-empty value among imei, oaid, gaid and mac.
     * Otherwise it queries IMEI, then OAID from DeviceIdentifier, then OAID from DeviceID, then
     * Android ID, then MAC. Any exception, or all of them being empty, gives an empty string.
     */
    private fun getDeviceId(tktrackData: TKTrack?): String {
        try {
            if (tktrackData != null) {
                if (!TextUtils.isEmpty(tktrackData.imei)) {
                    return tktrackData.imei.toString()
                } else if (!TextUtils.isEmpty(tktrackData.oaid)) {
                    return tktrackData.oaid.toString()
                } else if (!TextUtils.isEmpty(tktrackData.gaid)) {
                    return tktrackData.gaid.toString()
                } else if (!TextUtils.isEmpty(tktrackData.mac)) {
                    return tktrackData.mac.toString()
                }
            }
            var deviceId: String = DeviceIdentifier.getIMEI(U8SDK.getInstance().application)
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId
            }
            // When OAID is unsupported, deviceId still holds the empty IMEI result, so the check
            // below falls through to the next source.
            if (DeviceID.supportedOAID(U8SDK.getInstance().application)) {
                deviceId = DeviceIdentifier.getOAID(U8SDK.getInstance().application)
            }
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId
            }
            if (DeviceID.supportedOAID(U8SDK.getInstance().application)) {
                deviceId = DeviceID.getOAID()
            }
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId
            }
            deviceId = DeviceIdentifier.getAndroidID(U8SDK.getInstance().application)
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId
            }
            deviceId = DeviceUtils.getMacAddress()
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId
            }
        } catch (e: Exception) {
            return ""
        }
        return ""
    }
}
