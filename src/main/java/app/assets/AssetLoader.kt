/*
 * Reads bundled JSON asset files with Gson into lists of IUD brands, pill brands or symptoms. Each
 * loader picks a file by language, opens it through the AssetManager and parses it against a
 * TypeToken subclass. Nothing is cached, so every call reads and parses the file again.
 */
package app.assets

import android.content.res.AssetManager
import com.google.gson.Gson
import com.nortanix.android.planned.language.isEnglish
import com.nortanix.android.planned.language.isSpanish
import com.nortanix.android.planned.model.response.IudListResponse
import com.nortanix.android.planned.model.response.PillListResponse
import com.nortanix.android.planned.model.response.symptom.SymptomResponse
import java.io.IOException
import java.io.InputStreamReader

class AssetLoader(private val assetManager: AssetManager) {
    /**
     * This is a subclass so that Gson sees the full List<IudListResponse> type at runtime instead
     * of an erased List.
     */
    class IudListTypeToken : com.google.gson.reflect.TypeToken<List<IudListResponse>>()
    class PillListTypeToken : com.google.gson.reflect.TypeToken<List<PillListResponse>>()
    class SymptomListTypeToken : com.google.gson.reflect.TypeToken<List<SymptomResponse>>()

    fun loadIudBrands(): List<IudListResponse> {
        /**
         * The -es file is used only when Spanish is set and English is not. Every other case,
         * including neither flag being set, falls back to the default file.
         */
        val offlineBrandList = if (!isEnglish && isSpanish) {
            "iud_brand_list_offline-es.json"
        } else {
            "iud_brand_list_offline.json"
        }
        /**
         * If the asset is missing, open throws IOException, and the exception goes straight to the
         * caller.
         */
        val reader =
            InputStreamReader(assetManager.open(offlineBrandList))
        val iudListResponseType = IudListTypeToken().type
        val gson = Gson()
        return gson.fromJson<List<IudListResponse>>(reader, iudListResponseType)
    }

    fun loadPillBrands(): List<PillListResponse> {
        val offlineBrandList = if (!isEnglish && isSpanish) {
            "pill_brand_list_offline-es.json"
        } else {
            "pill_brand_list_offline.json"
        }
        val reader =
            InputStreamReader(assetManager.open(offlineBrandList))
        val pillListResponseType = PillListTypeToken().type
        val gson = Gson()
        return gson.fromJson<List<PillListResponse>>(reader, pillListResponseType)
    }

    @Throws(IOException::class)
    fun loadSymptoms(): List<SymptomResponse> {
        val offlineSymptoms = if (!isEnglish && isSpanish) {
            "symptoms-bundle-es.json"
        } else {
            "symptoms-bundle.json"
        }
        val reader =
            InputStreamReader(assetManager.open(offlineSymptoms))
        val symptomResponseType = SymptomListTypeToken().type
        val gson = Gson()
        return gson.fromJson<List<SymptomResponse>>(reader, symptomResponseType)
    }

}
