/*
 * Maps the spotting and missed-birth-control symptom keys to their drawable ids and tests whether
 * a key is one of that pair.
 */
package app.spot

import app.symptoms.data.SymptomAssetType
import com.spotontracker.R

class SpotIconMapper {
    companion object {
        /**
         * A null key, or any other key, yields null rather than a default icon.
         */
        fun getIconResId(key: String?): Int? {
            return when (key) {
                SymptomAssetType.SPOTTING_ASSET.value -> R.drawable.ic_period_spotting
                SymptomAssetType.MISSED_ASSET.value -> R.drawable.ic_missedbirthcontrol
                else -> null
            }
        }


        fun isSpotOrMissed(key: String): Boolean {
            return key == SymptomAssetType.SPOTTING_ASSET.value ||
                    key == SymptomAssetType.MISSED_ASSET.value
        }
    }
}
