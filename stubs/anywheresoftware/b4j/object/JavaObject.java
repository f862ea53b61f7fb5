/*
 * Stand-in for the JavaObject library, written for this project: calls methods by reflection.
 */
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class JavaObject extends AbsObjectWrapper<Object> {
	private Class<?> cls;

	/** Refers to a class, for its static methods. */
	public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
		cls = Class.forName(className);
		setObject(null);
		return this;
	}

	public Object RunMethod(String method, Object[] args) throws Exception {
		int n = args == null ? 0 : args.length;
		Class<?> c = getObject() == null ? cls : getObject().getClass();
		// Takes the first public method with this name and argument count; the JavaObject library
		// also matches argument types among overloads.
		for (Method m : c.getMethods()) {
			if (m.getName().equals(method) && m.getParameterTypes().length == n
					&& (getObject() != null || Modifier.isStatic(m.getModifiers())))
				return m.invoke(getObject(), args);
		}
		throw new NoSuchMethodException(c.getName() + "." + method);
	}

	public JavaObject RunMethodJO(String method, Object[] args) throws Exception {
		JavaObject jo = new JavaObject();
		jo.setObject(RunMethod(method, args));
		return jo;
	}
}
