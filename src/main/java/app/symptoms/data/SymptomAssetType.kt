package app.symptoms.data

/**
 * Maps each asset type to the string key stored in value.
 */
enum class SymptomAssetType(val value: String) {
    SPOTTING_ASSET("SPOTTING"),
    MISSED_ASSET("MISSED_BC"),
    NO_BLEEDING_ASSET("NO_BLEEDING")
}
