package com.nortanix.android.planned.language

import java.util.Locale

/**
 * Is the app language English?
 */
val isEnglish: Boolean
    get() = Locale.getDefault().language == "en"

/**
 * Compares only the language part of the default locale, so "es-MX" and "es-ES" both count.
 */
val isSpanish: Boolean
    get() = Locale.getDefault().language == "es"
