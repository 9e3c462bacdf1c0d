/*
 * Fails OkHttp calls early when the device reports no network: the interceptor throws
 * NoConnectionException with code 0 and a localized message instead of passing the request on.
 */
package app.network.error

import android.content.Context
import app.ui.extensions.isNetworkAvailable
import com.spotontracker.R
import okhttp3.Interceptor
import okhttp3.Response

class ConnectivityInterceptor(private val mContext: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!mContext.isNetworkAvailable()) {
            throw NoConnectionException(0, mContext.getString(R.string.error_connection))
        }
        val request = chain.request()
        return chain.proceed(request)
    }
}
