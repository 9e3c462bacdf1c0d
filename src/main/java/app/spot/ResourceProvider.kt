package app.spot

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import com.spotontracker.R

class ResourceProvider(private val context: Context) {

    fun getStringById(@StringRes resString: Int): String {
        return context.getString(resString)
    }

    fun getStringWithParam(@StringRes resString: Int, value: Int): String {
        return context.resources.getString(resString, value)
    }

    fun getStringWithValues(@StringRes resString: Int, value: Int?, value2: Int?): String {
        return context.getString(resString, value, value2)
    }

    fun getFormattedString(@StringRes resString: Int, vararg value: Any): String {
        return context.getString(resString, *value)
    }

    fun getPluralString(@PluralsRes resString: Int, quantity: Int, vararg value: Any): String {
        return context.resources.getQuantityString(resString, quantity, *value)
    }

    /**
     * Main objective is to return an ordinal for a date or day of the month
     * e.g. 1st, 2nd, 3rd, 4th
     *
     * @param number the number int
     */
    fun getOrdinal(number: Int): String {
        // Numbers ending in 1, 2 or 3 get special suffixes, except 11, 12 and 13; every other
        // number uses "th".
        var ordinal = R.string.ordinal_th
        when (if (number % 100 in 11..13) 0 else number % 10) {
            1 -> {
                ordinal = R.string.ordinal_st
            }
            2 -> {
                ordinal = R.string.ordinal_nd
            }
            3 -> {
                ordinal = R.string.ordinal_rd
            }
        }
        return getFormattedString(ordinal, number)
    }

    companion object {

        @SuppressLint("HardwareIds")
        fun buildDebugInfo(context: Context): String {
            // The app version is fixed in this text, not read from the package.
            return """



Android
Spot On: 3.12.0 (1596)
${context.getString(R.string.model)}: ${Build.MODEL} (${Build.MANUFACTURER})
Android ${Build.VERSION.RELEASE} | API ${Build.VERSION.SDK_INT} |
    """.trimIndent()
        }
    }
}
