/*
 * Retrofit interface for the current user's info endpoint, returned as an RxJava Single.
 */
package com.nortanix.android.planned.user

import com.nortanix.android.planned.model.response.userInfo.UserInfoResponse
import io.reactivex.Single
import retrofit2.http.GET

interface UserApi {

    @GET("/api/v1/me/")
    fun getUserInfo(): Single<UserInfoResponse>
}
