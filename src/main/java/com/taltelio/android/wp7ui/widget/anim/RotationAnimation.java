package com.taltelio.android.wp7ui.widget.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view in 3D about its vertical axis, from one angle to another (in degrees).
 * The axis is the view's left edge, as in the Metro turnstile, or its centre line.
 */
public class RotationAnimation extends Animation
{
	private final float fromDegrees;
	private final float toDegrees;
	private final boolean leftEdge;

	private float centerX;
	private float centerY;
	private Camera camera;

	/**
	 * @param fromDegrees start angle
	 * @param toDegrees end angle
	 * @param leftEdge true to turn about the left edge, false about the centre line
	 */
	public RotationAnimation(final float fromDegrees, final float toDegrees, final boolean leftEdge) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.leftEdge = leftEdge;
	}

	@Override
	public void initialize(final int width, final int height, final int parentWidth, final int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		centerX = leftEdge ? 0 : width / 2f;
		centerY = height / 2f;
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(final float interpolatedTime, final Transformation t) {
		final float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
		final Matrix matrix = t.getMatrix();

		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();

		// Rotate about (centerX, centerY) instead of the view's origin.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
