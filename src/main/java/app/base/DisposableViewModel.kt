package app.base

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class DisposableViewModel : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * Any Disposable is handed here right where it is created.
     */
    protected fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * The framework calls this once, when the owning scope ends for good.
     */
    override fun onCleared() {
        disposables.dispose()
    }
}
