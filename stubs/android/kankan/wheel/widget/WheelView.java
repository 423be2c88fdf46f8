/*
 * Stand-in for the android-wheel library (kankan.wheel.widget), which no registry serves: a
 * scrollable picker of one item from its adapter, built on the platform's NumberPicker (which
 * always shows three rows, so setVisibleItems changes nothing).
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends NumberPicker {
	private OnWheelChangedListener listener;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (listener != null) {
					listener.onChanged(WheelView.this, oldVal, newVal);
				}
			}
		});
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		String[] items = new String[adapter.getItemsCount()];
		for (int i = 0; i < items.length; i++) {
			items[i] = adapter.getItemText(i).toString();
		}
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(items.length - 1);
		setDisplayedValues(items);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		// Keeps just this one listener, dropping any earlier one; the library's wheel keeps a list
		// and tells every listener added.
		this.listener = listener;
	}

	public void setVisibleItems(int count) {
	}

	public int getCurrentItem() {
		return getValue();
	}

	/** As the library's wheel: moving to another item tells the listener. */
	public void setCurrentItem(int index) {
		int old = getValue();
		setValue(index);
		if (old != getValue() && listener != null) {
			listener.onChanged(this, old, getValue());
		}
	}
}
