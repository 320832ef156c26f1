/*
 * A small publish/subscribe scheme. Broadcaster keeps a set of Listener objects and wraps each
 * published value in a DataEvent whose source is the broadcaster itself, then hands that event to
 * every non-null listener in turn. Every type except Listener is an inner class, so creating one
 * needs an enclosing TaskHost instance.
 */
package com.oa.eastfirst.util;

import java.util.Collection;
import java.util.EventListener;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Iterator;

public class TaskHost {

	public class Broadcaster {

		private Collection<Listener> listeners;

		public void addListener(Listener l) {
			// The set is created only on the first add, and a HashSet keeps a single copy of a
			// listener that is added twice.
			if (listeners == null) {
				listeners = new HashSet<Listener>();
			}
			listeners.add(l);
		}

		public void publish(Object data) {
			// If no listener was ever added, publishing returns without building an event.
			if (listeners == null) {
				return;
			}
			dispatchEvent(new DataEvent(this, data));
		}

		private void dispatchEvent(DataEvent e) {

			for (Iterator<Listener> it = listeners.iterator(); it.hasNext();) {
				Listener l = it.next();
				if (l != null) {
					l.onEvent(e);
				}
			}
		}
	}

	public class NullListener implements Listener {

		@Override
		public void onEvent(DataEvent e) {

		}
	}

	public interface Listener extends EventListener {
		public void onEvent(DataEvent e);
	}

	@SuppressWarnings("serial")
	public class DataEvent extends EventObject {

		private Object data;

		public DataEvent(Object source, Object data) {
			super(source);
			this.data = data;
		}

		public Object getData() {
			return data;
		}
	}
}
