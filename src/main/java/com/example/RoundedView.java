package com.example;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A view with rounded corners; subclasses draw with roundWidth and roundHeight as the radii in px. */
public class RoundedView extends View {
	protected int roundWidth;
	protected int roundHeight;

	public RoundedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both radii start at 12 dp; density 1.5 gives 18 px, truncated by the cast.
		roundWidth = roundHeight = (int) (12 * context.getResources().getDisplayMetrics().density);
	}
}
