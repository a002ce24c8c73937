/*
 * Loads classes by name and uses reflection to call a public no-argument static method or to build
 * an instance. findClass tries Class.forName first and falls back to the ACDD delegate class
 * loader. The other three methods go through findClass, log each checked reflective failure under
 * the "dynamic" tag and print its stack trace. On such a failure invokeStaticMethod does nothing
 * and the builders return null.
 */
package com.talsaro.fitness.base.controller.tools;

import com.litesuits.android.async.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.acdd.framework.ACDD;

public class ReflectHelper {
	private static final String kTagDynamic = "dynamic";
	public static void invokeStaticMethod(String fullClsName, String methodName) {
        try {
            Class targetCls = findClass(fullClsName);
            // getMethod matches only public methods with no parameters, inherited ones included.
            // invoke(null) works for a static method; for an instance method it throws
            // NullPointerException, which none of the catch blocks handles.
            targetCls.getMethod(methodName).invoke(null);
        } catch (ClassNotFoundException e) {
            Log.e(kTagDynamic,e.getMessage());
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Log.e(kTagDynamic,e.getMessage());
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.e(kTagDynamic,e.getMessage());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.e(kTagDynamic,e.getMessage());
            e.printStackTrace();
        }
    }

    public static Class findClass(String fullClsName) throws ClassNotFoundException {
        Class ret = null;
        try{
            ret = Class.forName(fullClsName);
        }catch (ClassNotFoundException e){
            // If the delegate loader also fails, its ClassNotFoundException reaches the caller;
            // the other methods catch it and log it.
            ret = ACDD.getInstance().getDelegateClassLoader().loadClass(fullClsName);
        }
        return ret;
    }

    public static Object simpleBuildObject(String fullClsName){
        try {
            Class targetCls = findClass(fullClsName);
            // Needs an accessible no-argument constructor, otherwise the exception is logged and
            // null is returned.
            return targetCls.newInstance();
        } catch (ClassNotFoundException e) {
            Log.e(kTagDynamic,e.getMessage());
            e.printStackTrace();
        } catch (InstantiationException e) {
            Log.e(kTagDynamic,e.getMessage());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.e(kTagDynamic,e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds an object through the constructor whose single parameter type is the argument's runtime class.
     */
    public static Object buildObjBySingleParameter(String fullClsName, Object context) {
        try {
            Class targetCls = findClass(fullClsName);
            // The match is on the argument's exact runtime class, so a constructor declared with a
            // supertype or interface of it is not found and NoSuchMethodException is logged. A
            // null context throws NullPointerException here, and it is not caught.
            Constructor constructor = targetCls.getConstructor((Class) context.getClass());
            return constructor.newInstance(context);
        } catch (ClassNotFoundException e) {
            Log.e(kTagDynamic,e.getMessage());
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Log.e(kTagDynamic,e.getMessage());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.e(kTagDynamic,e.getMessage());
            e.printStackTrace();
        } catch (InstantiationException e) {
            Log.e(kTagDynamic,e.getMessage());
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.e(kTagDynamic,e.getMessage());
            e.printStackTrace();
        }
        return null;
    }
}
