/*
 * Static reflection helpers that build objects from a class name, call instance or static methods
 * by name, and list a class's public static methods. Checked reflection failures are wrapped in
 * the nested ReflectionException, so callers deal with one exception type. Both invokeMethod
 * overloads and invokeStaticMethod go through one private routine, which resolves the Class and
 * the receiver, looks up a public method through the getMethod overloads and invokes it. Lookups
 * use Class.getMethod and getConstructor, so only public members, inherited ones included, are
 * found.
 */
package com.torvatec.ifm.ui.complex.horizontalListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReflectionUtils {
	
    /**
     * Loads the class with Class.forName, finds the public constructor whose signature matches
     * parameterTypes exactly, and calls it with parameterValues. The two arrays must have the same
     * length, or a message-only ReflectionException is thrown before any lookup. A failing static
     * initializer during loading is wrapped as well. The cast to T is unchecked, so a type
     * mismatch shows up as a ClassCastException at the caller.
     */
    public static <T> T newInstance(final String className, final Class<?>[] parameterTypes,final Object... parameterValues)
            throws ReflectionException {
    	
    	if(parameterTypes.length!=parameterValues.length){
    		throw new ReflectionException("parameterTypes and parameterValues must have the same length");
    	}
    	
    	Class<T> clazz = null;
    	Constructor<T> constructor = null;
    	try {
    		clazz = (Class<T>) Class.forName(className);
    	} catch (ClassNotFoundException e) {
    		throw new ReflectionException(e);
    	} catch(ExceptionInInitializerError e) { throw new ReflectionException(e); }
    	
    	try {
			constructor = clazz.getConstructor(parameterTypes);
		} catch (SecurityException e) {
			throw new ReflectionException(e);
		} catch (NoSuchMethodException e) {
			throw new ReflectionException(e);
		}
    	
        T result = null;
        try {
            result = constructor.newInstance(parameterValues);
        } catch (IllegalArgumentException e) {
            throw new ReflectionException(e);
        } catch (InstantiationException e) {
            throw new ReflectionException(e);
        } catch (IllegalAccessException e) {
        	throw new ReflectionException(e);
        } catch (InvocationTargetException e) {
        	throw new ReflectionException(e);
		}
    
        return result;
    }
   
    /**
     * With a non-null object, the method is looked up on its runtime class and invoked on that
     * object. Otherwise the class is loaded by name and the Class object itself is passed as the
     * receiver, which Method.invoke ignores for static methods. A null parameterTypes selects the
     * no-argument lookup. When getMethod returns null because nothing matches, the following
     * invoke throws a NullPointerException, which is caught and rewrapped, so a missing method
     * also ends as a ReflectionException.
     */
    private static <T> T helper(final Object object,final String className, final String methodName,
    		final Class<?>[] parameterTypes,final Object[] parameterValues) throws ReflectionException {
    	
        Object obj = object;
        Method method = null;
        T result = null;
        
        try {
            Class<?> clazz = null;
            
            //if object != null use it to get  class 
            if(object != null){
            	clazz = object.getClass();
            }
            else{
            	clazz = Class.forName(className);
            	obj = clazz;
            }
                                      
			//if parameterTypes has been passed it must run the first one
			if(parameterTypes != null){                    
		        method = getMethod(clazz, methodName, parameterTypes);
		        result = (T) method.invoke(obj, parameterValues);
		    }
		    else {
		        method = getMethod(clazz, methodName);
		        result = (T) method.invoke(obj);
		    }
			
        } catch (IllegalAccessException e) {
            throw new ReflectionException(e);
        } catch (InvocationTargetException e) {
            throw new ReflectionException(e);
        } catch (ClassNotFoundException e) {
			throw new ReflectionException(e);
		} catch (NullPointerException e) {
			throw new ReflectionException(e);
		}
        
        return result;
    }

    public static <T> T invokeStaticMethod(final String className,
            final String methodName, final Class<?>[] parameterTypes,
            final Object... parameterValues) throws ReflectionException {
        return helper(null, className, methodName, parameterTypes, parameterValues);
    }

    public static <T> T invokeMethod(final Object object,
            final String methodName, final Class<?>[] parameterTypes,
            final Object... parameterValues) throws ReflectionException {
        return helper(object, null, methodName, parameterTypes, parameterValues);
    }

    public static <T> T invokeMethod(final Object object,
            final String methodName) throws ReflectionException {
        // Passes null for both arrays so the helper takes the no-argument path.
        return helper(object, null, methodName, null, (Object[])null);
    }

    /**
     * Keeps only the static methods among the public ones, inherited ones included. The returned
     * list cannot be modified and is empty when none exist.
     */
    public static List<Method> getStaticMethods(final Class<?> targetClass) {
        List<Method> result = new ArrayList<Method>();
        Method[] methods = targetClass.getMethods();
        for (Method m : methods) {
            if (Modifier.isStatic(m.getModifiers())) {
                result.add(m);
            }
        }
        return Collections.unmodifiableList(result);
    }

    /**
     * Returns null instead of throwing when no public method has exactly this name and signature.
     */
    public static Method getMethod(final Class<?> clazz,final String methodName,final Class<?>[] parameterTypes) {
        Method method = null;
        try {
            method = clazz.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }

        return method;
    }
    
    public static Method getMethod(final Class<?> clazz,final String methodName) {
        Method method = null;

        try {
        	method = clazz.getMethod(methodName);
        } catch (NoSuchMethodException e) {
            return null;
        }        

        return method;
    }
    
    /**
     * Single checked exception type for this class. It carries either the underlying reflection
     * failure as its cause or a plain message from an argument check.
     */
    public static final class ReflectionException extends Exception {

		private static final long serialVersionUID = 1L;

		public ReflectionException(Throwable cause) {
            super(cause);
        }

        public ReflectionException(String message) {
            super(message);
        }
    }
}
