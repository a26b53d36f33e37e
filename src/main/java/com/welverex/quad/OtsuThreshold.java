package com.welverex.quad;

import org.opencv.core.Mat;

public class OtsuThreshold {
	/**
	 * Calculate one of the best thresholds for a histogram using
	 * Otsu's algorithm.
	 * 
	 * @param hist Histogram
	 * @param total Total number of pixels
	 * @return One of the ideal thresholds for the histogram (in range [0, 255])
	 */
	public static int otsuThreshold(Mat hist, int total) {

		float sum = 0;
		for (int t=0 ; t<256 ; t++) sum += t * hist.get(t, 0)[0];

		float sumB = 0;
		int wB = 0;
		int wF = 0;

		float varMax = 0;
		int threshold = 0;

		for (int t=0 ; t<256 ; t++) {
			wB += hist.get(t, 0)[0];               // Weight Background
			if (wB == 0) continue;

			wF = total - wB;                 // Weight Foreground
			if (wF == 0) break;

			sumB += (float) (t * hist.get(t, 0)[0]);

			float mB = sumB / wB;            // Mean Background
			float mF = (sum - sumB) / wF;    // Mean Foreground

			// Calculate Between Class Variance
			float varBetween = (float)wB * (float)wF * (mB - mF) * (mB - mF);

			// Check if new maximum found
			if (varBetween > varMax) {
				varMax = varBetween;
				threshold = t;
			}
		}

		return threshold;
	}
}
