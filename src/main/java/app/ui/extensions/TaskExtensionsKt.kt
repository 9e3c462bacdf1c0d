/*
 * Adapts Play Core Tasks to RxJava by adding success and failure listeners to the task inside
 * Completable.create or Single.create. Each listener passes the outcome to the emitter only while
 * the subscriber has not disposed.
 */
package app.ui.extensions

import com.google.android.play.core.tasks.Task
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter

/**
 * Converts a [Task] to a [Completable].
 */
fun <T> Task<T>.toCompletable(): Completable {
    // Listeners are added once per subscription, so each subscriber adds its own pair of listeners
    // to the same task.
    return Completable.create { emitter: CompletableEmitter ->
        bindCompletable(this, emitter)
    }
}

private fun <T> bindCompletable(task: Task<T>, emitter: CompletableEmitter) {
    task.addOnSuccessListener { result -> onCompletableSuccess(emitter, result) }
    task.addOnFailureListener { exception -> onCompletableFailure(emitter, exception) }
}

private fun <T> onCompletableSuccess(emitter: CompletableEmitter, result: T?) {
    if (!emitter.isDisposed()) {
        // The task's result is discarded, and only completion is signalled.
        emitter.onComplete()
    }
}

private fun onCompletableFailure(emitter: CompletableEmitter, exception: Exception) {
    if (!emitter.isDisposed()) {
        emitter.onError(exception)
    }
}

/**
 * Converts a [Task] to a [Single].
 */
fun <T : Any> Task<T?>.toSingle(): Single<T> {
    // Requiring T : Any on the Single while the task holds T? lets the null check in
    // onSingleSuccess narrow the result before onSuccess.
    return Single.create { emitter: SingleEmitter<T> ->
        bindSingle(this, emitter)
    }
}

private fun <T : Any> bindSingle(task: Task<T?>, emitter: SingleEmitter<T>) {
    task.addOnSuccessListener { result -> onSingleSuccess(emitter, result) }
    task.addOnFailureListener { exception -> onSingleFailure(emitter, exception) }
}

private fun <T : Any> onSingleSuccess(emitter: SingleEmitter<T>, result: T?) {
    if (!emitter.isDisposed()) {
        // A successful task with a null result is emitted as an error through the Single.
        if (result == null) {
            emitter.onError(NullPointerException("Task completed with a null result"))
        } else {
            emitter.onSuccess(result)
        }
    }
}

private fun <T : Any> onSingleFailure(emitter: SingleEmitter<T>, exception: Exception) {
    if (!emitter.isDisposed()) {
        emitter.onError(exception)
    }
}
