/*
 * Reflection helpers used by MessageResponse to load a bean class, check that it extends
 * MessageApi and call a named method on it.
 */
package org.apache.cordova.custom.api;

import android.util.Log;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class MessageResponseUtil {

	private static String TAG = "MessageResponseUtil";

	public static Class<?> getClassByName(String className)
			throws ClassNotFoundException {
		Class<?> entity = null;
		// A null name returns null, which isMessageApi then rejects.
		if (className != null) {
			try {
				entity = Class.forName(className);
			} catch (ClassNotFoundException e) {
				Log.e(TAG, "Exception", e);
				throw new ClassNotFoundException();
			}
		}

		return entity;
	}

	public static Object invokeMethod(Object owner, String methodName,
			Object[] args) throws Exception {

		// Parameter types are the runtime classes of the arguments, so one String argument finds
		// execute(String); getMethod only sees public methods, inherited ones included.
		Class<?>[] paramTypes = null;
		if (args != null && args.length > 0) {
			paramTypes = new Class[args.length];
			for (int i = 0; i < args.length; i++) {
				paramTypes[i] = args[i].getClass();

			}
		}
		Method method = owner.getClass().getMethod(methodName, paramTypes);
		if (!Modifier.isPublic(method.getModifiers())
				|| !Modifier.isPublic(method.getDeclaringClass().getModifiers())) {
			method.setAccessible(true);
		}
		return method.invoke(owner, args);

	}

	public static boolean isMessageApi(Class<?> classType) {
		return classType != null? MessageApi.class.isAssignableFrom(classType):false;
	}
}
