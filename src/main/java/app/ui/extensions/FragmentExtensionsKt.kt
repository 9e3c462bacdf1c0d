package app.ui.extensions

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.base.BaseFragment

fun LifecycleOwner.addLifecycleObserver(lifecycleObserver: LifecycleObserver) {
    lifecycle.addObserver(lifecycleObserver)
}

@JvmName("addLifecycleObserverTo")
fun addLifecycleObserver(owner: LifecycleOwner, lifecycleObserver: LifecycleObserver) =
    owner.addLifecycleObserver(lifecycleObserver)

fun LifecycleOwner.removeLifecycleObserver(lifecycleObserver: LifecycleObserver) {
    lifecycle.removeObserver(lifecycleObserver)
}

/**
 * The operations replace and commit run on the transaction from beginTransaction.
 */
fun AppCompatActivity.replaceFragment(containerViewId: Int, fragment: BaseFragment) {
    supportFragmentManager.beginTransaction()
            .replace(containerViewId, fragment)
            .commit()
}

fun AppCompatActivity.replaceFragmentWithAnimation(
    containerViewId: Int,
    fragment: BaseFragment,
    enterAnimationId: Int,
    exitAnimationId: Int
) {
    // The enter and exit animation ids are set before replace, so they apply to that replacement.
    supportFragmentManager.beginTransaction()
            .setCustomAnimations(enterAnimationId, exitAnimationId)
            .replace(containerViewId, fragment)
            .commit()
}
