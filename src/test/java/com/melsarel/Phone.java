package com.melsarel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * For RunApp and the tests: runs the app's screens and services as a phone would. The main looper is
 * idled in steps of STEP ms (its clock moves on with real time); each activity or service the app starts
 * is created, stopService and finish() end theirs, and the screen below a finished one comes back.
 */
public class Phone {
	static final long STEP = 20, TIMEOUT = 30000;

	public final List<String> log = new ArrayList<>();
	/** Intents the app sent to other apps. */
	public final List<Intent> outside = new ArrayList<>();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
	private final Set<ActivityController<?>> stopped = new HashSet<>();
	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts an activity of the app as if another app had sent the intent; returns it. */
	public <T extends Activity> T launch(Class<T> cls, Intent intent) {
		shadowOf(app).clearNextStartedActivities();
		push(cls, intent.setClassName(app, cls.getName()));
		return cls.cast(top());
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	public <T extends Service> T service(Class<T> cls) {
		ServiceController<? extends Service> s = services.get(cls.getName());
		return s == null ? null : (T) s.get();
	}

	/** Runs until cond holds; fails after TIMEOUT ms. */
	public void until(BooleanSupplier cond) {
		until(cond, TIMEOUT);
	}

	/** Runs until cond holds; fails after timeoutMs. */
	public void until(BooleanSupplier cond, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out; screens: " + log);
			step();
		}
	}

	/** Runs until nothing was started or finished for quietMs (at most maxMs). */
	public void settle(long quietMs, long maxMs) {
		long end = System.currentTimeMillis() + maxMs, quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() - quietSince < quietMs && System.currentTimeMillis() < end)
			if (step())
				quietSince = System.currentTimeMillis();
	}

	/** The back key on the top screen. */
	public void back() {
		Activity a = top();
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		step();
	}

	/** One step; true when a screen or service came or went. */
	public boolean step() {
		ShadowLooper.idleMainLooper(STEP, TimeUnit.MILLISECONDS);
		try {
			Thread.sleep(STEP);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		boolean changed = false;
		Intent i;
		while ((i = shadowOf(app).getNextStartedActivity()) != null)
			changed |= startActivity(i);
		while ((i = shadowOf(app).getNextStoppedService()) != null) {
			ServiceController<? extends Service> s = services.remove(i.getComponent().getClassName());
			if (s != null) {
				s.destroy();
				log.add("stopped " + i.getComponent().getShortClassName());
				changed = true;
			}
		}
		while ((i = shadowOf(app).getNextStartedService()) != null)
			changed |= startService(i);
		for (int k = stack.size() - 1; k >= 0; k--) {
			ActivityController<? extends Activity> c = stack.get(k);
			if (c.get().isFinishing()) {
				stack.remove(k);
				if (!stopped.contains(c)) {
					c.pause();
					if (!stack.isEmpty()) {
						ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
						back.restart().resume();
						stopped.remove(back);
					}
					c.stop();
				}
				c.destroy();
				stopped.remove(c);
				log.add("closed " + c.get().getClass().getSimpleName());
				changed = true;
			}
		}
		return changed;
	}

	/** Ends every screen and service (the user leaves; the app's data stays). */
	public void closeAll() {
		while (!stack.isEmpty()) {
			ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
			if (!c.get().isFinishing())
				c.get().finish();
			if (!stopped.remove(c))
				c.pause().stop();
			c.destroy();
		}
		for (ServiceController<? extends Service> s : services.values())
			s.destroy();
		services.clear();
		ShadowLooper.idleMainLooper();
		shadowOf(app).clearNextStartedActivities();
		while (shadowOf(app).getNextStartedService() != null || shadowOf(app).getNextStoppedService() != null)
			;
	}

	private boolean startActivity(Intent intent) {
		Class<? extends Activity> cls = appClass(intent, Activity.class);
		if (cls == null) {
			log.add("outside the app: " + intent);
			outside.add(intent);
			return false;
		}
		push(cls, intent);
		return true;
	}

	private void push(Class<? extends Activity> cls, Intent intent) {
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null)
			below.pause();
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
		stack.add(c);
		log.add(cls.getSimpleName());
		c.setup();
		if (below != null) {
			below.stop();
			stopped.add(below);
		}
	}

	private boolean startService(Intent intent) {
		Class<? extends Service> cls = appClass(intent, Service.class);
		if (cls == null)
			return false;
		ServiceController<? extends Service> s = services.get(cls.getName());
		if (s == null) {
			s = Robolectric.buildService(cls, intent).create();
			services.put(cls.getName(), s);
			log.add("service " + cls.getSimpleName());
		}
		s.startCommand(0, 1);
		return true;
	}

	private <T> Class<? extends T> appClass(Intent intent, Class<T> kind) {
		if (intent.getComponent() == null)
			return null;
		try {
			return Class.forName(intent.getComponent().getClassName()).asSubclass(kind);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
