package com.zt.framework.core.annomation;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Sets each field marked @InjectView to the view with its id; a field whose id is not in the tree
 * is set to null.
 */
public class Injector {

	private static Injector instance;

	public static Injector getInstance() {
		if (instance == null) {
			instance = new Injector();
		}
		return instance;
	}

	public void injectView(Activity activity) {
		injectView(activity, activity.getWindow().getDecorView());
	}

	public void injectView(Object target, View rootView) {
		for (Field field : target.getClass().getDeclaredFields()) {
			InjectView inject = field.getAnnotation(InjectView.class);
			if (inject == null) {
				continue;
			}
			field.setAccessible(true);
			try {
				field.set(target, rootView.findViewById(inject.id()));
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
