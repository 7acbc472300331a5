package com.brirolin.core.backend.service.http;

import com.google.gson.JsonParseException;
import com.brirolin.core.backend.service.auth.UnauthorizedDispatcher;
import com.brirolin.core.backend.service.response.RxResponse;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Observer of a Retrofit {@link RxResponse}: a successful envelope goes to {@link #onSuccess},
 * an error envelope to {@link #onResponseError}, and a transport or parse failure to
 * {@link #onOtherError} with a readable message. An HTTP 401 is also handed to
 * {@link UnauthorizedDispatcher}.
 */
public abstract class ClientObserver<T> implements Observer<RxResponse<T>> {

    public abstract void onSuccess(T content);

    public void onResponseError(int errorCode, String message) {
    }

    public void onOtherError(String error) {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(RxResponse<T> response) {
        if (response == null) {
            onOtherError("empty response");
            return;
        }
        if (response.isSuccess()) {
            onSuccess(response.getData());
        } else {
            int code = response.getCode() == null ? -1 : response.getCode();
            String message = response.getMessage() == null ? "" : response.getMessage();
            onResponseError(code, message);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException && ((HttpException) e).code() == 401) {
            UnauthorizedDispatcher.unauthorized(401, "Unauthorized");
        }
        onOtherError(exceptionTransform(e));
    }

    @Override
    public void onComplete() {
    }

    /**
     * Turns a request failure into a short message for the callers.
     */
    public static String exceptionTransform(Throwable e) {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            return "http error: " + httpException.code() + " " + httpException.message();
        }
        if (e instanceof UnknownHostException) {
            return "network unavailable: unknown host";
        }
        if (e instanceof ConnectException) {
            return "network unavailable: connect failed";
        }
        if (e instanceof SocketTimeoutException) {
            return "network timeout";
        }
        if (e instanceof SSLException) {
            return "ssl error: " + e.getMessage();
        }
        if (e instanceof InterruptedIOException) {
            return "request interrupted";
        }
        if (e instanceof JsonParseException) {
            return "response parse error: " + e.getMessage();
        }
        return e == null || e.getMessage() == null ? "unknown error" : e.getMessage();
    }
}
