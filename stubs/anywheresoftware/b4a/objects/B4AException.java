/*
 * Stand-in for the B4A runtime's B4AException, written for this project: the exception that
 * reaches Application_Error.
 */
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;

public class B4AException extends AbsObjectWrapper<Throwable> {
	public B4AException(Throwable e) {
		setObject(e);
	}
}
