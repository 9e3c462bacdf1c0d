package app.livedata

import androidx.lifecycle.MutableLiveData

/**
 * Used to perform callbacks when a LiveData is activated or deactivated
 */
class CallbackLiveData<T>(private val doOnInactive: (MutableLiveData<T>) -> Unit = {},
                          private val doOnActive: (MutableLiveData<T>) -> Unit = {}
) : MutableLiveData<T>() {

    // The callback runs after the base class has marked the LiveData active, so it may post to it
    // at once.
    override fun onActive() {
        super.onActive()
        doOnActive(this)
    }

    // The callback also runs after the base class has marked it inactive, when the last active
    // observer goes.
    override fun onInactive() {
        super.onInactive()
        doOnInactive(this)
    }
}
