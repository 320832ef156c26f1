package com.oa.eastfirst.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The weather notification service's calls (logic.WidgetService, bound by MainActivity):
 * show or dismiss the notification, and allow or forbid clearing it.
 */
public interface IRemoteService extends IInterface {

	void showWidget() throws RemoteException;

	void dismissWidget() throws RemoteException;

	void allowWidget() throws RemoteException;

	void forbidWidget() throws RemoteException;

	/** The service side; the service runs in the app's process, so the binder is the stub itself. */
	abstract class RemoteServiceStub extends Binder implements IRemoteService {
		private static final String DESCRIPTOR = "com.oa.eastfirst.aidl.IRemoteService";

		public RemoteServiceStub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IRemoteService asInterface(IBinder binder) {
			return binder == null ? null : (IRemoteService) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
