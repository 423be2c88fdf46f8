/*
 * Stand-in for the android-wheel library (kankan.wheel.widget), which no registry serves: the
 * listener of a wheel's current item.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
