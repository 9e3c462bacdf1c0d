/*
 * Custom view that draws the avatar for the current ProfileUserState, stretched to the view's full
 * size, and redraws only when that state actually changes. The state lives in an observable
 * delegate that calls invalidate, which leads to onDraw fetching the drawable again. A click
 * counter can open the notifications debug screen through the injected Navigator.
 */
package com.nortanix.android.planned.ui.profile.header

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.navigation.Navigator
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProfileHeaderAvatar(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), KoinComponent {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val destinations: Navigator by inject()

    private var clickCount = 0

    private class ProfileUserStateDelegate(
        initialValue: ProfileUserState,
        private val avatar: ProfileHeaderAvatar
    ) : ObservableProperty<ProfileUserState>(initialValue) {

        override fun afterChange(property: KProperty<*>, oldValue: ProfileUserState, newValue: ProfileUserState) {
            // Assigning an equal state, including an equal UserWithAccount data object, skips the
            // redraw.
            if (oldValue != newValue) {
                avatar.invalidate()
            }
        }
    }

    private val profileUserStateDelegate = ProfileUserStateDelegate(ProfileUserState.Uninitialized, this)

    var profileUserState: ProfileUserState by profileUserStateDelegate

    init {
        // Hidden debug shortcut, only for non-prod builds
        if ("prod" != "prod") {
            setOnClickListener { onAvatarClicked(context) }
        }
    }

    private fun onAvatarClicked(context: Context) {
        // Every fourth click opens the debug screen and resets the count, so the next opening
        // needs four more clicks.
        clickCount++
        if (clickCount == 4) {
            destinations.openNotificationsDebug(context)
            clickCount = 0
        }
    }

    private fun getDrawable(): Drawable {
        // Throws while the state is Uninitialized, because that state has no avatar, so the state
        // must be set before the view is drawn.
        val drawable = ContextCompat.getDrawable(context, profileUserState.avatarResId)!!
        drawable.apply {
            setBounds(0, 0, width, height)
            return this
        }
    }

    override fun onDraw(canvas: Canvas) {
        getDrawable().draw(canvas)
    }

}
