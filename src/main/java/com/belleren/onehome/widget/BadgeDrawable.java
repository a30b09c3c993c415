/*
 * Draws a count badge: a filled pill whose corner radius is half its height, with the number
 * centred in white. build hands the Builder itself to the drawable as its config, and the label
 * text is fixed at that point.
 */
package com.belleren.onehome.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 角标：圆角底色上的数字（超过 99 显示 99+）
 */
public class BadgeDrawable extends Drawable {

	public static class Builder {
		private int type;
		private int badgeColor = 0xFFFF3B30;
		private int number;
		/**
		 * In pixels, as passed to Paint.setTextSize.
		 */
		private float textSize = 24;

		public Builder type(int type) {
			this.type = type;
			return this;
		}

		public Builder badgeColor(int color) {
			this.badgeColor = color;
			return this;
		}

		public Builder number(int number) {
			this.number = number;
			return this;
		}

		public Builder textSize(float textSize) {
			this.textSize = textSize;
			return this;
		}

		public BadgeDrawable build() {
			return new BadgeDrawable(this);
		}
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Builder config;
	private final String text;

	private BadgeDrawable(Builder config) {
		this.config = config;
		// Counts above 99 are capped, so 100 and 5000 both show "99+"; negative numbers print as
		// they are.
		this.text = config.number > 99 ? "99+" : String.valueOf(config.number);
		paint.setTextSize(config.textSize);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public int getIntrinsicHeight() {
		// A text size of 24 gives 33, with 33.6 truncated.
		return (int) (config.textSize * 1.4f);
	}

	@Override
	public int getIntrinsicWidth() {
		// Never narrower than it is tall, so a single digit gives a circle, while "99+" grows by
		// its text width plus 0.8 of the text size.
		return Math.max(getIntrinsicHeight(), (int) (paint.measureText(text) + config.textSize * 0.8f));
	}

	@Override
	public void draw(Canvas canvas) {
		RectF bounds = new RectF(getBounds());
		float radius = bounds.height() / 2;
		paint.setColor(config.badgeColor);
		canvas.drawRoundRect(bounds, radius, radius, paint);
		paint.setColor(0xFFFFFFFF);
		// Moving down from the centre by half of descent plus ascent centres the glyphs vertically
		// instead of resting them on the centre line.
		float baseline = bounds.centerY() - (paint.descent() + paint.ascent()) / 2;
		canvas.drawText(text, bounds.centerX(), baseline, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
