package com.github.mikephil.charting.animation;

/** Stand-in for MPAndroidChart 2.x Easing (the library is not on Maven Central): named easings. */
public class Easing {
	public enum EasingOption {
		EaseInOutQuart;

		/** Progress 0..1 eased in and out. */
		public float ease(float t) {
			t *= 2;
			return t < 1 ? 0.5f * t * t * t * t : -0.5f * ((t -= 2) * t * t * t - 2);
		}
	}
}
