package app.base

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class DisposableViewModel : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * As an extension, any Disposable can call this right where it is created.
     */
    protected fun Disposable.addDisposable() {
        disposables.add(this)
    }

    /**
     * The framework calls this once, when the owning scope ends for good.
     */
    override fun onCleared() {
        disposables.dispose()
    }
}
