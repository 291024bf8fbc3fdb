/*
 * Draws a static bar chart in code: the activity's whole content is one custom View. Its onDraw
 * lays out a title, two axes and one coloured, labelled bar for each entry of the fixed values
 * array. Sizes are written in dp and multiplied by the screen density, and each bar's height is
 * scaled against the largest value.
 */
package com.belvazo.insurance;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

/**
 * Illustration graph: one bar per insurance amount offered on the illustration screen, in lakhs.
 * It gets no extras, so it draws the offered amounts, not a selection.
 */
public class Graph extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new GraphView(this));
	}

	/**
	 * values, labels and colors are read by the same index, so the three arrays must stay the same
	 * length.
	 */
	static class GraphView extends View {
		private String[] labels = { "1 Lakh", "2 Lakhs", "5 Lakhs", "10 Lakhs" };
		private int[] values = { 1, 2, 5, 10 };
		private int[] colors = { Color.rgb(66, 133, 244), Color.rgb(52, 168, 83),
				Color.rgb(251, 188, 5), Color.rgb(234, 67, 53) };
		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		GraphView(Context context) {
			super(context);
			setBackgroundColor(Color.WHITE);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			float density = getResources().getDisplayMetrics().density;
			// A 32dp margin; the top gets twice that to leave room for the title, and the bottom
			// gets twice that for the labels under the axis.
			float margin = 32 * density;
			float left = margin;
			float top = 2 * margin;
			float right = getWidth() - margin;
			float bottom = getHeight() - 2 * margin;
			// If the view is too small to fit the margins, for example 0 by 0 before layout,
			// nothing is drawn.
			if (right <= left || bottom <= top)
				return;

			paint.setTextSize(16 * density);
			paint.setColor(Color.BLACK);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText("Insurance Amount (Lakhs)", left, margin, paint);

			// axes
			paint.setStrokeWidth(2 * density);
			canvas.drawLine(left, top, left, bottom, paint);
			canvas.drawLine(left, bottom, right, bottom, paint);

			int max = 0;
			for (int v : values)
				max = Math.max(max, v);

			// Each value gets an equal slot, and its bar fills the middle half, from a quarter to
			// three quarters of the slot's width.
			float slot = (right - left) / values.length;
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(12 * density);
			for (int i = 0; i < values.length; i++) {
				float barLeft = left + i * slot + slot / 4;
				float barRight = barLeft + slot / 2;
				// The height is in proportion to value over max: with max 10 the bar for 5 reaches
				// halfway from bottom to top. The multiply happens in float before the divide, so
				// small values are not cut to 0.
				float barTop = bottom - (bottom - top) * values[i] / max;
				paint.setColor(colors[i]);
				canvas.drawRect(barLeft, barTop, barRight, bottom, paint);
				paint.setColor(Color.BLACK);
				// The number is centred 4dp above the bar top, and the label is centred 16dp below
				// the axis.
				canvas.drawText(String.valueOf(values[i]), (barLeft + barRight) / 2, barTop - 4 * density, paint);
				canvas.drawText(labels[i], (barLeft + barRight) / 2, bottom + 16 * density, paint);
			}
		}
	}
}
