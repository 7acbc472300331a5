package com.brirolin.core.backend.service.response

import com.brirolin.core.backend.service.http.ClientObserver
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Forwards a Retrofit response stream to an emitter. A failure is delivered as a response with
 * code -1, so the emitter never signals onError.
 */
class RxResponseTransform<T>(private val emitter: ObservableEmitter<RxResponse<T>>) : Observer<RxResponse<T>> {

    override fun onSubscribe(d: Disposable) {
        emitter.setDisposable(d)
    }

    override fun onNext(t: RxResponse<T>) {
        if (!emitter.isDisposed) emitter.onNext(t)
    }

    override fun onError(e: Throwable) {
        if (emitter.isDisposed) return
        emitter.onNext(RxResponse(code = -1, message = ClientObserver.exceptionTransform(e)))
        emitter.onComplete()
    }

    override fun onComplete() {
        if (!emitter.isDisposed) emitter.onComplete()
    }
}
