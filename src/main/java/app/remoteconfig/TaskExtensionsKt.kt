/*
 * Adapts a Play Services Task to an RxJava Completable: listeners are attached when the
 * Completable is subscribed, success and cancellation both complete it, and failure forwards the
 * exception as an error.
 */
package app.remoteconfig

import com.google.android.gms.tasks.Task
import io.reactivex.Completable
import io.reactivex.CompletableEmitter

fun <T> Task<T>.toCompletable(): Completable =
    Completable.create { emitter -> subscribeEmitter(this, emitter) }

private fun <T> subscribeEmitter(task: Task<T>, emitter: CompletableEmitter) {
    task.run {
        addOnSuccessListener { onSuccess(emitter, it) }
        addOnFailureListener { onFailure(emitter, it) }
        addOnCanceledListener { onCanceled(emitter) }
    }
}

private fun onSuccess(emitter: CompletableEmitter, value: Any?) {
    // Skips signalling once the subscriber has disposed, so no event reaches a finished
    // downstream.
    if (!emitter.isDisposed) {
        emitter.onComplete()
    }
}

private fun onFailure(emitter: CompletableEmitter, error: Exception) {
    if (!emitter.isDisposed) {
        emitter.onError(error)
    }
}

private fun onCanceled(emitter: CompletableEmitter) {
    if (!emitter.isDisposed) {
        emitter.onComplete()
    }
}
