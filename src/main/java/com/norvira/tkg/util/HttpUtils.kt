/*
 * POSTs a JSON body to a URL and returns the reply text. dataTKHost reads the server URL from the
 * host's SDK params on every access, so U8SDK must be initialised before any upload.
 */
package com.norvira.tkg.util

import com.u8.sdk.U8SDK
import java.net.HttpURLConnection
import java.net.URL

object HttpUtils {
    /** The tracking server's URL, the "tk_data_host" setting of the SDK params the host hands in. */
    val dataTKHost: String
        get() = U8SDK.getInstance().sdkParams.getString("tk_data_host")

    fun request(url: String) = Request(url)

    class Request(private val url: String) {
        /** POSTs the JSON body and returns the reply's body. */
        fun json(body: String): String {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(body.toByteArray()) }
                // For HTTP error codes of 400 and above, inputStream throws an IOException, so a
                // refused request fails here rather than returning a body.
                return connection.inputStream.bufferedReader().use { it.readText() }
            } finally {
                connection.disconnect()
            }
        }
    }
}
