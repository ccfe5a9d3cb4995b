/*
 * Lazily creates one shared reporter and turns each valid event into a string property map: name,
 * label, timestamp, plus the event's extra parameters. The map is then posted as a FlushTask to
 * the engine manager's handler. The ready flag must be set before any event is sent.
 */
package analytics;

import android.os.Handler;

import app.device.FlushTask;
import app.device.TagentManager;

import engine.Dispatcher;
import engine.SdkEngine;

import java.util.HashMap;
import java.util.Map;

import lifecycle.ActivityListener;

import event.Event;
import event.ParamEvent;

/**
 * A single-instance sender for the business layer to report event data.
 */
public class EventReporter implements ActivityListener {

	/**
	 * Volatile, so the double-checked locking in getInstance publishes a fully built reporter to
	 * other threads.
	 */
	public static volatile EventReporter instance = null;

	public Dispatcher dispatcher;

	public static volatile boolean ready = false;

	/**
	 * Instance factory for the EventReporter.
	 *
	 * @return the object of EventReporter.
	 */
	public static EventReporter getInstance() {
		// The unlocked check avoids synchronizing after creation, and the locked check stops two
		// threads from both creating an instance.
		if (null == instance) {
			synchronized (EventReporter.class) {
				if (null == instance) {
					instance = new EventReporter();
				}
			}
		}
		return instance;
	}

	public final void sendEvent(long timestamp, Event event) {

		// The call order is enforced at runtime: until ready is true, every send fails, even for a
		// null event.
		if (!ready) {
			throw new RuntimeException("Have to call init() before call onEvent()");
		}

		if (null == event) {
			return;
		}

		// Invalid events get their own onInvalid handling and are never queued.
		if (!event.isValid()) {
			event.onInvalid();
			return;
		}

		HashMap<String, String> properties = new HashMap<String, String>();
		properties.put("", event.getName());
		properties.put("", event.getLabel());
		properties.put("", String.valueOf(timestamp));
		// The event must be a ParamEvent, or this cast throws. Null or empty extras add nothing.
		Map<String, String> params = ((ParamEvent) event).extras;
		if (null != params && !params.isEmpty()) {
			properties.putAll(params);
		}

		// 只有在管理器已有Handler并且已启用时才投递事件
		TagentManager manager = (TagentManager) ((SdkEngine) dispatcher).manager;
		Handler handler = manager.handler;
		// With no handler or a stopped manager, the event is dropped without notice.
		if (handler != null && manager.started) {
			handler.post(new FlushTask(manager, properties, "action"));
		}

	}

}
