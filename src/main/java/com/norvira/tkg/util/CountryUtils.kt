/*
 * Reads the default locale's country, which can be an empty string.
 */
package com.norvira.tkg.util

import java.util.Locale

object CountryUtils {
    /** The country of the device's locale. */
    val countryByLanguage: String
        get() = Locale.getDefault().country
}
