package com.norvira.tkg.tktrackserver

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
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
    var delayTime = 1000L
    // Events that stop being reported once an upload has succeeded
    private val onceUpKey = arrayListOf("pd_tw_can_popup","pb_app_install","pd_game_novice_guide")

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
                    var md5_key: String = EncryptUtils.encryptMD5ToString(ts.toString() + "")
                    md5_key = md5_key.lowercase(Locale.ROOT)
                    val key = md5_key.substring(0, 16)
                    val iv = md5_key.substring(md5_key.length - 16, md5_key.length)
                    //AES 加密
                    val edata: String = AesUtils.encrypt(key, iv, jsonData)
                    val data: finalData = finalData(ts.toString(), edata)
                    val postDataJson: String = GsonUtils.toJson(data)
                    android.util.Log.d("[DataReport]", "[postDataJson]:$postDataJson")
                    val result: String = HttpUtils.request(HttpUtils.dataTKHost).json(postDataJson)
                    android.util.Log.d("[DataReport]", "[jsonData]:$jsonData")
                    android.util.Log.d("[DataReport]", "[result]:$result")
                    val code: Int = JsonUtils.getInt(result, "code", -1)
                    return code == 0
                } catch (e: Exception) {
                    android.util.Log.d("[DataReport]", "[Exception]:")
                    e.printStackTrace()
                }
                return false
            }

            override fun onSuccess(result: Boolean) {
                if (result) MMKV.defaultMMKV().putString(eventKey,eventKey)
            }

            override fun onCancel() {}
            override fun onFail(t: Throwable) {}
        })
    }

    fun reportPlayTime() {
        Timer().schedule(ReportPlayTimeTask(), 0, 30000)
    }

    fun reportAdEvent(eventKey: String, ecpmData: ECPMData?) {
        Handler(Looper.getMainLooper()).postDelayed({
            var ad_platform: String? = null
            ad_platform = if (ecpmData == null) null else ecpmData.adPlatformType
            if ("TOPON".equals(ad_platform)) {
                ad_platform = "Topon"
            }
            if ("MAX".equals(ad_platform)) {
                ad_platform = "Max"
            }

            var revenue = 0.0
            try {
                revenue = if (ecpmData == null || ecpmData.publisher_revenue == null) null!! else ecpmData.publisher_revenue!!.toDouble()
            } catch (e: Exception) {
            }
            var currency: String? =  ecpmData?.currency
            if (currency == null) {
                ecpmData?.setCurrency("USD")
            }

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
            reportData(
                Gson().toJson(getNormalTKTrackData(ecpmData, ad_platform + "",log)),
                eventKey
            )
        }, delayTime)
    }

    fun reportNormalEvent(eventKey: String, value : String = "1") {
        Handler(Looper.getMainLooper()).postDelayed({
            LogUtils.d("reportNormalEvent", "eventKey:${eventKey}    value:${value}")
            if (!isNeedUpdate(eventKey)) {
                LogUtils.d("reportNormalEvent", "eventKey:${eventKey} is already up,not to report")
                return@postDelayed
            }
            val value = EventV(value)
            val log = Log(eventKey, System.currentTimeMillis(), Gson().toJson(value))
            reportData(Gson().toJson(getNormalTKTrackData(null, "",log)), eventKey)
        }, delayTime)
    }

    private fun isNeedUpdate(key: String) :Boolean {
        return if (onceUpKey.contains(key)) {
            !MMKV.defaultMMKV().containsKey(key)
        }else {
            true
        }
    }
    var tktrackData: TKTrack? = null
        get() {
            return field
        }

    fun getNormalTKTrackData(ecpmData: ECPMData?, ad_platform: String = "ad_platform",log:Log): TKTrack {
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
                ad_platform,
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
            tktrackData?.mediation = ad_platform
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
            tktrackData?.deviceid = getDeviceId(tktrackData)
        }
        return tktrackData!!
    }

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


    private fun memoryLeft(): String {
        val M = 1024 * 1024
        val r = Runtime.getRuntime()
        val traceMemory = (r.maxMemory() - (r.totalMemory() - r.freeMemory())) / M
        return "" + traceMemory
    }

    private fun totalMemory(): String {
        val M = 1024 * 1024
        val r = Runtime.getRuntime()
        val traceMemory = r.maxMemory() / M
        return "" + traceMemory
    }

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
            var deviceId: String
            deviceId = DeviceIdentifier.getIMEI(U8SDK.getInstance().application)
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId
            }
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
