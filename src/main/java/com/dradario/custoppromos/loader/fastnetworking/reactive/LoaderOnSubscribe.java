/*
 * Turns one OkHttp request into an RxJava 1 Observable of LoaderResult. Each subscription builds a
 * fresh LoaderRxAdapter, which runs the call only when downstream asks for items.
 */
package com.dradario.custoppromos.loader.fastnetworking.reactive;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import rx.Observable;
import rx.Subscriber;

public class LoaderOnSubscribe implements Observable.OnSubscribe<LoaderResult> {

    private Request mRequest;
    private OkHttpClient mClient;

    LoaderOnSubscribe(Request request, OkHttpClient client) {
        mRequest = request;
        mClient = client;
    }

    public static Observable<LoaderResult> createObservable(Request request, OkHttpClient client) {
        return Observable.create((new LoaderOnSubscribe(request,client)));
    }

    @Override
    public void call(Subscriber<? super LoaderResult> subscriber) {
        // Added as a subscription so that unsubscribing cancels the call, and set as the producer
        // so that its request method performs the call.
        LoaderRxAdapter obs = new LoaderRxAdapter(mRequest, mClient, subscriber);
        subscriber.add(obs);
        subscriber.setProducer(obs);
    }
}
