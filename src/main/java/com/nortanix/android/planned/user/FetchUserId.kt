/*
 * Requests the user info from UserApi, maps the response to a user info and emits only its id as a
 * Single.
 */
package com.nortanix.android.planned.user

import app.util.async.SingleAction
import app.mapper.toUserInfo
import com.nortanix.android.planned.model.userInfo.UserId
import io.reactivex.Single

class FetchUserId(
    private val userApi: UserApi
) : SingleAction<Unit, UserId> {

    override fun invoke(parameter: Unit): Single<UserId> {
        // If toUserInfo gives an empty Maybe, toSingle fails with NoSuchElementException.
        return userApi.getUserInfo()
            .flatMapMaybe { it.toUserInfo() }
            .map { it.id }
            .toSingle()
    }
}
