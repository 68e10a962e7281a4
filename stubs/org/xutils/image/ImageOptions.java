/*
 * Stand-in for the xUtils library (org.xutils), which no package registry serves.
 * How x.image().bind shows a picture: decode size, round corners, crop, scale type, fade-in and
 * the drawables shown while loading and on failure.
 */
package org.xutils.image;

import android.widget.ImageView;

public class ImageOptions {
	int width;
	int height;
	int radius;
	boolean fadeIn;
	boolean crop;
	ImageView.ScaleType scaleType;
	int loadingDrawableId;
	int failureDrawableId;

	public static class Builder {
		private final ImageOptions options = new ImageOptions();

		public Builder setSize(int width, int height) {
			options.width = width;
			options.height = height;
			return this;
		}

		public Builder setRadius(int radius) {
			options.radius = radius;
			return this;
		}

		public Builder setFadeIn(boolean fadeIn) {
			options.fadeIn = fadeIn;
			return this;
		}

		public Builder setCrop(boolean crop) {
			options.crop = crop;
			return this;
		}

		public Builder setImageScaleType(ImageView.ScaleType scaleType) {
			options.scaleType = scaleType;
			return this;
		}

		public Builder setLoadingDrawableId(int loadingDrawableId) {
			options.loadingDrawableId = loadingDrawableId;
			return this;
		}

		public Builder setFailureDrawableId(int failureDrawableId) {
			options.failureDrawableId = failureDrawableId;
			return this;
		}

		public ImageOptions build() {
			return options;
		}
	}
}
