/*
 * Stand-in for the B4A runtime's AbsObjectWrapper, written for this project: the base of the
 * wrappers that hold one Android or Java object.
 */
package anywheresoftware.b4a;

public abstract class AbsObjectWrapper<T> {
	private T object;

	public static <T> AbsObjectWrapper<T> ConvertToWrapper(AbsObjectWrapper<T> wrapper, T o) {
		wrapper.setObject(o);
		return wrapper;
	}

	public T getObject() {
		return object;
	}

	public void setObject(T o) {
		object = o;
	}

	public Object getObjectOrNull() {
		return object;
	}

	public boolean IsInitialized() {
		return object != null;
	}
}
