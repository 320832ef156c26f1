/*
 * Base class for response callbacks that carries outcomes from worker threads to the listener
 * through a MessageDispatchHandler. Each send method posts one message whose what code selects the
 * listener call.
 */
package com.oa.eastfirst.api.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.oa.eastfirst.api.request.listener.RequestListener;
import com.oa.eastfirst.api.request.listener.ResponseListener;

public abstract class ResponseCallbackBase implements ResponseListener {
	protected Context context;
	protected Handler handler  ;
	protected RequestListener listener ;
	
	/**
	 * Leaves handler and listener null, so the send methods would throw; only onNoNetwork checks
	 * for a null handler.
	 */
	public ResponseCallbackBase( Context ctx ) {
		this.context = ctx ;
	}
	
	@SuppressLint("HandlerLeak")
	public ResponseCallbackBase( Context ctx, RequestListener listener ) {
		this.context = ctx ;
		this.listener = listener ;
		// The no-argument Handler binds to the looper of the thread that constructs it, so build
		// the callback on the main thread if listener calls must run there.
		handler = new MessageDispatchHandler( this );
	}
	
	public void sendStart() {
		final Message m = handler.obtainMessage();
		m.what = 0;
		handler.sendMessage(m);
	}
	
	public void sendResult( Object obj ) {
		final Message m = handler.obtainMessage();
		m.what = 1;
		m.obj = obj;
		handler.sendMessage(m);
	}

	public void sendErrorCode( int code ) {
		final Message m = handler.obtainMessage();
		m.what = 3;
		m.arg1 = code;
		handler.sendMessage(m);
	}
	
	public void sendErrorMessage( int code, String message ) {
		final Message m = handler.obtainMessage();
		m.what = 5;
		m.arg1 = code;
		m.obj = message;
		handler.sendMessage(m);
	}
	
	@Override
	public void onNoNetwork() {
		if ( handler != null ) {
			final Message m = handler.obtainMessage();
			m.what = 6;
			handler.sendMessage(m);
		}
	}
}
