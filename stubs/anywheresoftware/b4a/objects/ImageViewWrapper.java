/*
 * Stand-in for the B4A runtime's ImageViewWrapper, written for this project.
 */
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.Gravity;

public class ImageViewWrapper extends ViewWrapper<ImageView> {
	public void Initialize(BA ba, String eventName) {
		innerInitialize(ba, eventName, new ImageView(ba.context));
	}

	public void setBitmap(Bitmap bitmap) {
		getObject().setImageBitmap(bitmap);
	}

	/** CENTER shows the bitmap at its size in the middle; any other gravity fills the view. */
	public void setGravity(int gravity) {
		getObject().setScaleType(gravity == Gravity.CENTER ? ImageView.ScaleType.CENTER : ImageView.ScaleType.FIT_XY);
	}
}
