/*
 * Stand-in for the B4A runtime's CanvasWrapper, written for this project; only its BitmapWrapper
 * is used.
 */
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;

public class CanvasWrapper {
	public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
		/** A copy of the bitmap at the given size; keepAspectRatio fits it inside that size. */
		public BitmapWrapper Resize(int width, int height, boolean keepAspectRatio) {
			Bitmap b = getObject();
			if (keepAspectRatio) {
				float s = Math.min((float) width / b.getWidth(), (float) height / b.getHeight());
				width = Math.max(1, Math.round(b.getWidth() * s));
				height = Math.max(1, Math.round(b.getHeight() * s));
			}
			BitmapWrapper w = new BitmapWrapper();
			w.setObject(Bitmap.createScaledBitmap(b, width, height, true));
			return w;
		}
	}
}
