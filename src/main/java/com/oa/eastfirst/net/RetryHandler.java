/*
 * Decides whether a failed HTTP request is tried again: a retry limit is checked first, then fixed
 * lists of exception types, and a retry goes ahead only when the context still holds the request,
 * after a 300 ms pause.
 */
package com.oa.eastfirst.net;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

public class RetryHandler implements HttpRequestRetryHandler {
    /**
     * Matched by isInstance, so subclasses count too: a SocketTimeoutException, being an
     * InterruptedIOException, is never retried.
     */
    private static HashSet<Class<?>> nonRetriableExceptions = new HashSet<Class<?>>();
    /**
     * Matched by exact class only; a subclass such as ConnectException misses this set but is
     * still retried by the final branches.
     */
    private static HashSet<Class<?>> retriableExceptions = new HashSet<Class<?>>();
    private final int retryCount;

    static {
        retriableExceptions.add(NoHttpResponseException.class);
        retriableExceptions.add(UnknownHostException.class);
        retriableExceptions.add(SocketException.class);
        nonRetriableExceptions.add(InterruptedIOException.class);
        nonRetriableExceptions.add(SSLHandshakeException.class);
    }

    public RetryHandler(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public boolean retryRequest(final IOException e, final int currentRetried, final HttpContext httc) {
        Boolean requestSentInt = (Boolean) httc.getAttribute("http.request_sent");
        boolean requestSent = requestSentInt != null && requestSentInt;

        boolean exceptionRetriable = false;

        // currentRetried counts failures so far: with retryCount 2, failures 1 and 2 may retry and
        // failure 3 stops.
        if (currentRetried > retryCount) {
            exceptionRetriable = false;
        } else if (isInList(nonRetriableExceptions, e)) {
            exceptionRetriable = false; // never retry
        } else if (retriableExceptions.contains(e.getClass())) {
            exceptionRetriable = true; // always retry
        } else if (!requestSent) {
            exceptionRetriable = true;
        } else {
            exceptionRetriable = true;
        }

        boolean result;
        if (exceptionRetriable) {
            HttpUriRequest request = (HttpUriRequest) httc.getAttribute("http.request");
            result = request != null;
        } else
            result = exceptionRetriable;
        // The sleep blocks the calling thread for 300 ms before the next attempt.
        if (result)
            SystemClock.sleep(300);
        else {
            e.printStackTrace();
        }
        return result;
    }

    private static boolean isInList(HashSet<Class<?>> list, Throwable error) {
        for (Class<?> c : list) {
            if (c.isInstance(error)) {
                return true;
            }
        }
        return false;
    }
}
