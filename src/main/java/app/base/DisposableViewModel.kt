package app.base

import androidx.lifecycle.ViewModel
import g.b.a0.a
import g.b.a0.b

abstract class DisposableViewModel : ViewModel() {

    private val disposables = a()

    /**
     * As an extension, any b can call this right where it is created.
     */
    protected fun b.addDisposable() {
        disposables.b(this)
    }

    /**
     * The framework calls this once, when the owning scope ends for good.
     */
    override fun onCleared() {
        disposables.j()
    }
}
