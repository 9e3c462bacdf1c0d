/*
 * Helpers that build an Intent for an Activity class, optionally with extras, and start it,
 * finishing the current Activity first when asked.
 */
package app.ui.extensions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat

fun Activity.startActivityMaybeFinish(intent: Intent, finish: Boolean?) {
    // A null finish flag counts as false, so the current Activity stays open.
    if (finish ?: false) {
        finish()
    }
    startActivity(intent)
}

/**
 * JvmName gives Java callers a separate static name that takes the Activity as its first argument.
 */
@JvmName("startActivityMaybeFinishFrom")
fun startActivityMaybeFinish(activity: Activity, intent: Intent, finish: Boolean?) =
    activity.startActivityMaybeFinish(intent, finish)

fun Activity.startActivityWithExtras(
    activityClass: Class<*>,
    extras: Bundle,
    finish: Boolean? = false
) {
    val intent = Intent(this, activityClass)
    intent.putExtras(extras)

    startActivityMaybeFinish(intent, finish)
}

fun Activity.startActivityForClass(activityClass: Class<*>, finish: Boolean? = false) {
    startActivityMaybeFinish(Intent(this, activityClass), finish)
}

@JvmName("startActivityForClassFrom")
fun startActivityForClass(activity: Activity, activityClass: Class<*>, finish: Boolean? = false) =
    activity.startActivityForClass(activityClass, finish)

fun View.setBackgroundRes(id: Int) {
    // ContextCompat resolves the drawable id against this view's context.
    background = ContextCompat.getDrawable(context, id)
}

fun Activity.setStatusBarColorRes(statusBarColorId: Int) {
    window.statusBarColor = ContextCompat.getColor(this, statusBarColorId)
}
