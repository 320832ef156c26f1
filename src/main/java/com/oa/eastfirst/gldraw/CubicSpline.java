package com.oa.eastfirst.gldraw;

import com.evtadex.geom.Point3;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Each instance is one segment in t over [0,1].
 */
public class CubicSpline {

	/** y = k + bx + cx^2 + dx^3 */
	float constant;
	/** y = k + bx + cx^2 + dx^3 */
	float linear;
	/** y = k + bx + cx^2 + dx^3 */
	float quadratic;
	/** y = k + bx + cx^2 + dx^3 */
	float cubic;

	public CubicSpline(float k, float b, float c, float d) {
		this.constant = k;
		this.linear = b;
		this.quadratic = c;
		this.cubic = d;
	}

	/**
	 * Horner form of k + bt + ct^2 + dt^3.
	 */
	public float evaluate(float paramT) {
		return ((cubic * paramT + quadratic) * paramT + linear) * paramT
				+ constant;
	}

	/**
	 * Needs at least two points, and returns points.size()-1 segments. With one point, c[n - 1]
	 * reads index -1 and throws. The a[i] are the curve's slopes at the points.
	 */
	public static List<CubicSpline> computeCoefficients(List<Float> points) {
		// Compute cubic spline coefficients from an array of points. This will
		// generate a smooth (C1 and C2 continuity) curve. Characteristic
		// matrixes
		// are used for solving the coefficient problem.
		final int n = points.size() - 1;

		// step1.
		float[] c = new float[n + 1];
		float[] r = new float[n + 1];
		float[] a = new float[n + 1];
		// The rows are [2 1], then [1 4 1] inside, then [1 2] last. c holds the forward-eliminated
		// factors, and step 3 back-substitutes.
		c[0] = 0.5f;
		for (int i = 1; i < n; i++) {
			c[i] = 1 / (4 - c[i - 1]);
		}
		c[n] = 1 / (2 - c[n - 1]);

		// step2.
		r[0] = 3.0f * (points.get(1) - points.get(0)) * c[0];
		for (int i = 1; i < n; i++) {
			r[i] = (3.0f * (points.get(i + 1) - points.get(i - 1)) - r[i - 1])
					* c[i];
		}
		r[n] = (3.0f * (points.get(n) - points.get(n - 1)) - r[n - 1]) * c[n];
		// step3.
		a[n] = r[n];
		for (int i = n - 1; i >= 0; i--) {
			a[i] = r[i] - c[i] * a[i + 1];
		}

		// step4.
		List<CubicSpline> coefficients = new LinkedList<CubicSpline>();

		for (int i = 0; i < n; i++) {
			// These coefficients make evaluate(0) = p[i] and evaluate(1) = p[i+1], so the segments
			// join.
			coefficients.add(new CubicSpline(points.get(i), a[i], 3.0f
					* (points.get(i + 1) - points.get(i)) - 2.0f * a[i]
					- a[i + 1], 2.0f * (points.get(i) - points.get(i + 1))
					+ a[i] + a[i + 1]));
		}
		return coefficients;
	}

	/** Smooths the points with a cubic spline, 20 samples per segment. */
	public static List<Point3> interpolate(ArrayList<Point3> points) {
		List<Point3> result = new ArrayList<Point3>();
		List<Float> px = new ArrayList<Float>();
		List<Float> py = new ArrayList<Float>();
		for (int i = 0; i < points.size(); i++) {
			px.add(points.get(i).x);
			py.add(points.get(i).y);
		}
		List<CubicSpline> xCoeffs = computeCoefficients(px);
		List<CubicSpline> yCoeffs = computeCoefficients(py);
		int subRanges = 20;
		for (int i = 0; i < xCoeffs.size(); i++) {
			// j starts at 1 so shared endpoints appear once. The very first input point is never
			// emitted. 11 points give 10 segments and 200 vertices.
			for (int j = 1; j <= subRanges; j++) {
				float t = (float) j / subRanges;
				Point3 vertex = new Point3();
				vertex.x = xCoeffs.get(i).evaluate(t);
				vertex.y = yCoeffs.get(i).evaluate(t);
				// Every vertex takes z from the first point.
				vertex.z = points.get(0).z;
				result.add(vertex);

			}
		}
		return result;
	}
}
