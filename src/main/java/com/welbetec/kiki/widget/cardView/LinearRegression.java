/*
 * A least-squares line computed once in the constructor from paired x and y arrays. It uses
 * centred sums: slope is sxy / sxx, and the intercept places the line through the point of means.
 * For the points (0,1) and (1,3), the means are 0.5 and 2, sxx is 0.5 and sxy is 1, which gives
 * slope 2 and intercept 1.
 */
package com.welbetec.kiki.widget.cardView;

/**
 * Least-squares straight line y = slope * x + intercept through the given points; SwipCardView
 * uses it to extend a card's drag path when the card is thrown off the view.
 */
public class LinearRegression {

    private final double slope;
    private final double intercept;

    public LinearRegression(float[] x, float[] y) {
        // n is taken from x, so y must be at least as long as x.
        int n = x.length;
        double sumX = 0;
        double sumY = 0;
        for (int i = 0; i < n; i++) {
            sumX += x[i];
            sumY += y[i];
        }
        double meanX = sumX / n;
        double meanY = sumY / n;
        double sxx = 0;
        double sxy = 0;
        for (int i = 0; i < n; i++) {
            sxx += (x[i] - meanX) * (x[i] - meanX);
            sxy += (x[i] - meanX) * (y[i] - meanY);
        }
        // All x equal: no line through them has a finite slope, so keep y level at the mean.
        slope = sxx == 0 ? 0 : sxy / sxx;
        intercept = meanY - slope * meanX;
    }

    public double slope() {
        return slope;
    }

    public double intercept() {
        return intercept;
    }
}
