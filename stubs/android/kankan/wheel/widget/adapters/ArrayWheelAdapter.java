/*
 * Stand-in for the android-wheel library (kankan.wheel.widget), which no registry serves: the
 * items of a wheel, from an array.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {
	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public CharSequence getItemText(int index) {
		// Out-of-range index throws; the library returns null.
		return items[index].toString();
	}
}
