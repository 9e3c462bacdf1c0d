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
 * The operations r and i run on the transaction from beginTransaction.
 */
fun AppCompatActivity.replaceFragment(containerViewId: Int, fragment: BaseFragment) {
    supportFragmentManager.beginTransaction()
            .r(containerViewId, fragment)
            .i()
}

fun AppCompatActivity.replaceFragmentWithAnimation(
    containerViewId: Int,
    fragment: BaseFragment,
    enterAnimationId: Int,
    exitAnimationId: Int
) {
    // t is given the enter and exit animation ids before r, so they apply to that replacement.
    supportFragmentManager.beginTransaction()
            .t(enterAnimationId, exitAnimationId)
            .r(containerViewId, fragment)
            .i()
}
