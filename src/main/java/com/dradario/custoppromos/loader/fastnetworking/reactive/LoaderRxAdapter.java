/*
 * Runs one blocking OkHttp call when downstream first requests items and reports the outcome to a
 * single subscriber. The inherited AtomicBoolean records whether the call has started. A 200
 * status yields headers and body. Other 2xx codes and 304 yield only the code. Codes of 400 and
 * above, and any other code, become a LoaderError built from the body text. Exceptions are passed
 * to onError unless they are fatal. Unsubscribing cancels the call, and isUnsubscribed reports
 * that cancel state.
 */
package com.dradario.custoppromos.loader.fastnetworking.reactive;

import android.util.Log;

import com.dradario.custoppromos.loader.LoaderError;
import com.dradario.custoppromos.utils.OkHttpHeadersUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.Okio;

import rx.Producer;
import rx.Subscriber;
import rx.Subscription;
import rx.exceptions.Exceptions;

public final class LoaderRxAdapter extends AtomicBoolean implements Producer, Subscription {
    private final Subscriber<? super LoaderResult> subscriber;
    private final Call call;

    LoaderRxAdapter(Request request, OkHttpClient client, Subscriber<? super LoaderResult> subscriber) {
        call = client.newCall(request);
        this.subscriber = subscriber;
    }

    /**
     * The whole body is read as UTF-8 and used as the error message, keeping the status code. If
     * reading fails, a fixed message stands in.
     */
    private Throwable createError(Response response) {
        String error;
        try {
            error = Okio.buffer(response.body().source()).readUtf8();
        } catch (IOException ignored) {
            error = "Undefined error";
        }

        return new LoaderError(error, response.code());
    }

    private void closeResponse(Response response) {
        // The result is still null when execute itself threw, so each link is checked before
        // closing.
        if (response == null || response.body() == null || response.body().source() == null) return;
        try {
            response.body().source().close();
        } catch (Exception e) {
            // failures while closing are ignored
        }
    }

    @Override
    public final void request(long n) {
        if (n < 0)
            throw new IllegalArgumentException("n < 0: " + n);
        if (n == 0) return; // nothing to do
        // Only the first positive request runs the call. The flag is never reset, so each adapter
        // executes at most once.
        if (!compareAndSet(false, true)) return;

        Response result = null;
        try {
            // Blocks the thread that called request until the response arrives or the call is
            // cancelled.
            result = call.execute();
            int responseCode = result.code();
            if (responseCode >= 400) {
                if (!subscriber.isUnsubscribed())
                    subscriber.onError(createError(result));
            } else if (result.isSuccessful() || (responseCode == 304)) {
                if (!subscriber.isUnsubscribed()) {
                    if (responseCode == 200) {
                        Map<String, String> headers = OkHttpHeadersUtils.transformToMap(result.headers());
                        // string() reads the whole body and closes it, so no separate close is
                        // needed here.
                        String body = result.body().string();
                        subscriber.onNext(new LoaderResult(responseCode, headers, body));
                    } else {
                        // other successful codes and 304 are delivered without headers and body
                        closeResponse(result);
                        subscriber.onNext(new LoaderResult(responseCode, null, null));
                    }
                    subscriber.onCompleted();
                }
            } else {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(createError(result));
                }
            }
        } catch (Exception e) {
            log("exception in handling of response  : " + e);
            closeResponse(result);
            // A fatal error is rethrown only after the response has been closed, and the
            // subscriber then gets nothing.
            Exceptions.throwIfFatal(e);
            if (!subscriber.isUnsubscribed())
                subscriber.onError(e);
        }
    }

    @Override
    public final void unsubscribe() {
        log("unsubscribe");
        // If this runs before execute, execute throws, and the catch block skips onError because
        // isUnsubscribed is now true.
        call.cancel();
    }

    @Override
    public final boolean isUnsubscribed() {
        return call.isCanceled();
    }

    private void log(String src){
        Log.d(LoaderRxAdapter.class.getSimpleName(), src);
    }
}
