package com.welverex.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.welverex.quad.QuadDetector;
import com.welverex.scanner.R;

import java.util.List;

/**
 * Transparent surface over an image that shows four draggable corners, the outline joining them,
 * and a magnifier around the corner being dragged.
 */
public class RectangleSelectionSurface extends SurfaceView implements
SurfaceHolder.Callback, HolderBoundsProvider {
	/**
	 * The variable holds the current mode of operation. If this is
	 * set to a valid mode, when the view is laid out, a call to
	 * setScaleMode() will be called.
	 */
	int mode = -1;
	/**
	 * Run after every measure pass.
	 */
	ActionListener measureListener = null;
	private boolean enabled = true;
	private boolean dragging = false;
	private PointClickListener pointClickListener;
	private Bitmap magnifiedImage;
	// The mask to apply after magnification
	private Bitmap magnificationMask;
	private Bitmap magnificationCross;
	private SurfaceHolder holder = null;
	/**
	 * Holds exactly four corners once setPoints has run. Until then the entries are null and
	 * pointsSet is false.
	 */
	private BitmapScroller[] points = new BitmapScroller[4];

	int touchCount = 0;

	/**
	 * The magnifier samples 30x30 bitmap pixels and draws them 5 times larger, which gives a
	 * 150x150 square at the canvas's top left.
	 */
	private int magnifierWidth = 30;
	private int magnifierHeight = 30;
	private int magnificationFactor = 5;

	private boolean boundsSet = false;
	private boolean pointsSet = false;

	private int xUpperBound = -1;
	private int xLowerBound = -1;
	private int yUpperBound = -1;
	private int yLowerBound = -1;

	private double scaleFactor = -1;

	private int viewWidth = 0;
	private int viewHeight = 0;

	/**
	 * Stays -1 until setBounds runs; drawMagnifier divides by these values.
	 */
	private int selectionWidth = -1;
	private int selectionHeight = -1;

	private BitmapScroller spareCorner1 = null;
	private BitmapScroller spareCorner2 = null;
	private BitmapScroller spareCorner3 = null;
	private BitmapScroller spareCorner4 = null;

	public RectangleSelectionSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		setFocusable(true);
	}

	/**
	 * Draws the edges 0-1, 1-2, 2-3 and 3-0, which relies on orderCorners keeping the points in
	 * ring order.
	 */
	private void drawOutline(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(3);

		if (this.pointsSet) {
			// Should only be element 0-1, 1-2, 2-3 and 0-3
			canvas.drawLine(points[0].getRenderX(), points[0].getRenderY(),
					points[1].getRenderX(), points[1].getRenderY(), paint);
			canvas.drawLine(points[1].getRenderX(), points[1].getRenderY(),
					points[2].getRenderX(), points[2].getRenderY(), paint);
			canvas.drawLine(points[2].getRenderX(), points[2].getRenderY(),
					points[3].getRenderX(), points[3].getRenderY(), paint);
			canvas.drawLine(points[3].getRenderX(), points[3].getRenderY(),
					points[0].getRenderX(), points[0].getRenderY(), paint);
		}
	}

	/**
	 * onDraw is called directly on the locked canvas. This does nothing until a surface callback
	 * has stored the holder, or while lockCanvas returns null.
	 */
	@SuppressLint("WrongCall")
	private void redraw() {
		if (this.holder != null) {
			Canvas c = holder.lockCanvas();
			if (c != null) {
				onDraw(c);
				holder.unlockCanvasAndPost(c);
			}
		}
	}

	/**
	 * Reorders the corners into a ring starting at the point with the smallest x, so the outline
	 * edges do not cross. Among the other three points, the largest angle from it goes to index 1,
	 * the smallest to index 3, and the remaining one to index 2.
	 */
	private void orderCorners() {
		// Find the upper left point
		int smallX = Integer.MAX_VALUE;
		BitmapScroller upperLeft = null;

		for (BitmapScroller p : this.points) {
			if (p.getRenderX() < smallX) {
				smallX = p.getRenderX();
				upperLeft = p;
			}
		}

		// Find the two neighbours of this point of the two corners
		// with the small angle from it. Sort the two points
		// counterclockwise
		int smallAngle = Integer.MAX_VALUE;
		BitmapScroller nextLeft = null;
		int bigAngle = Integer.MIN_VALUE;
		BitmapScroller nextRight = null;

		for (BitmapScroller p : this.points) {
			if (p != upperLeft) {
				int angle = QuadDetector.angleBetween(upperLeft, p);
				if (smallAngle > angle) {
					smallAngle = angle;
					nextLeft = p;
				}

				if (bigAngle < angle) {
					bigAngle = angle;
					nextRight = p;
				}
			}
		}

		// The opposing point is the point that isnt
		// currently in the two above lists
		BitmapScroller opposing = null;

		// When several points match, the last one wins. Exactly one remains when nextLeft and
		// nextRight differ.
		for (BitmapScroller p : this.points) {
			if (p != nextLeft && p != upperLeft && p != nextRight) {
				opposing = p;
			}
		}

		// Order the points clockwise from upper left
		this.points[0] = upperLeft;
		this.points[1] = nextRight;
		this.points[2] = opposing;
		this.points[3] = nextLeft;

	}

	public void disable() {
		this.enabled = false;
	}

	/**
	 * Only mode 0 is accepted. Before the first measure it just stores the values, and onMeasure
	 * applies them later. For example, a 1080x1920 view with no padding and scaleFactor 0.75 gives
	 * height 1440 and offset 240, so the bounds are x 0..1080 and y 240..1680.
	 */
	public void setScaleMode(double scaleFactor, int mode) {
		switch (mode) {
		case 0:
			this.boundsSet = true;
			this.mode = mode;
			this.scaleFactor = scaleFactor;

			if (this.viewWidth > 0) {
				// Once the view is measured, fit the selection to the scale factor
				int horizontalMargins = this.getPaddingLeft()
						+ this.getPaddingRight();
				int verticalMargins = this.getPaddingTop()
						+ this.getPaddingBottom();

				// The cast truncates, so the height rounds down.
				int height = (int) ((this.viewWidth - horizontalMargins) / scaleFactor);
				int availableHeight = this.viewHeight - verticalMargins;
				int offset = (availableHeight - height) / 2;

				setBounds(getPaddingLeft(), this.viewWidth - getPaddingRight(),
						getPaddingTop() + offset, offset + height
						+ getPaddingTop());
			}
			break;
		default:
			throw new IllegalArgumentException("Unsupported mode type: "
					+ mode);

		}
	}

	/**
	 * The argument order here is lower then upper, but BitmapScroller.setBounds takes upper then
	 * lower.
	 */
	public void setBounds(int xLowerBound, int xUpperBound, int yLowerBound,
			int yUpperBound) {
		this.xUpperBound = xUpperBound;
		this.yUpperBound = yUpperBound;
		this.xLowerBound = xLowerBound;
		this.yLowerBound = yLowerBound;

		this.selectionHeight = yUpperBound - yLowerBound;
		this.selectionWidth = xUpperBound - xLowerBound;

		this.boundsSet = true;

		// Corners not created yet are skipped; setPoints gives them the stored bounds when it
		// creates them.
		if (this.points.length > 0) {
			for (BitmapScroller p : this.points) {
				if (p != null) {
					p.setBounds(xUpperBound, yUpperBound, xLowerBound,
							yLowerBound);
				}
			}
		}
		redraw();
	}

	/**
	 * Draws only while an image is set and a corner is touched; the cross bitmap must also be set.
	 * The corner position is scaled by image size over selection size. A window of up to 30x30
	 * around it is clipped to the bitmap, then drawn 5 times larger.
	 */
	public void drawMagnifier(Canvas canvas) {
		if (this.magnifiedImage == null || !this.pointsSet) {
			return;
		}

		// Find the touched point, if any
		BitmapScroller touched = null;
		for (BitmapScroller p : this.points) {
			if (p.isTouched()) {
				touched = p;
				break;
			}
		}

		if (touched == null) {
			return;
		}

		// The half width and height of the magnifier
		int halfWidth = this.magnifierWidth / 2;
		int halfHeight = this.magnifierHeight / 2;

		// The ratios used to convert view points to bitmap points
		final double ratioX = (double) this.magnifiedImage.getWidth()
				/ this.selectionWidth;
		final double ratioY = (double) this.magnifiedImage.getHeight()
				/ this.selectionHeight;

		// For example, a 2000-pixel-wide image over a 1000-wide selection gives ratioX 2, so a
		// corner at x 5 maps to xPos 10.
		int xPos = (int) (touched.getPosX() * ratioX);
		int yPos = (int) (touched.getPosY() * ratioY);

		int width = this.magnifierWidth;
		int height = this.magnifierHeight;

		// Take away what outside the bounds to the left (the view
		// negative x, y starts to the left from the bitmap)
		int leftMiss = xPos - halfWidth;
		// Continuing that example, leftMiss is 10 - 15 = -5, so the window narrows to 25 and
		// starts at 0.
		if (leftMiss < 0) {
			width = width + leftMiss;
		}

		// And then to the right ...
		int rightMiss = this.magnifiedImage.getWidth()
				- (xPos + halfWidth);
		if (rightMiss < 0) {
			width = width + rightMiss;
		}

		// .. Above ...
		int aboveMiss = yPos - halfHeight;
		if (aboveMiss < 0) {
			height = height + aboveMiss;
		}

		// .. and below
		int belowMiss = this.magnifiedImage.getHeight()
				- (yPos + halfHeight);
		if (belowMiss < 0) {
			height = height + belowMiss;
		}

		// Calculate the x, y starting points of the view
		int startX = xPos - halfWidth > 0 ? xPos - halfWidth : 0;
		int startY = yPos - halfHeight > 0 ? yPos - halfHeight : 0;

		// The clipped width and height must stay positive for createBitmap.
		Bitmap img = Bitmap.createBitmap(this.magnifiedImage, startX, startY,
				width, height);

		int enlargedWidth = img.getWidth() * this.magnificationFactor;
		int enlargedHeight = img.getHeight() * this.magnificationFactor;

		img = Bitmap.createScaledBitmap(img, enlargedWidth, enlargedHeight,
				true);

		int trueWidth = this.magnifierWidth * this.magnificationFactor;
		int trueHeight = this.magnifierHeight * this.magnificationFactor;

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// Without a mask, a black square sits behind the image. With a mask, SRC_IN keeps the
		// image only where the mask is opaque.
		if (this.magnificationMask == null) {
			paint.setColor(Color.BLACK);
			Rect r = new Rect(0, 0, trueWidth, trueHeight);
			canvas.drawRect(r, paint);
		} else {
			canvas.drawBitmap(this.magnificationMask, 0, 0, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		}

		// Shifting by the clipped amount times the factor keeps the corner centred. In the example
		// above this is 25 pixels to the right.
		int startLeft = leftMiss < 0 ? Math.abs(this.magnificationFactor * leftMiss)
				: 0;
		int startTop = aboveMiss < 0 ? Math.abs(this.magnificationFactor * aboveMiss)
				: 0;

		canvas.drawBitmap(img, startLeft, startTop, paint);

		if (this.magnificationMask != null) {
			paint.setXfermode(null);
		}

		// Draw the centre cross
		canvas.drawBitmap(this.magnificationCross, trueWidth / 2
				- this.magnificationCross.getWidth() / 2, trueHeight / 2
				- this.magnificationCross.getHeight() / 2, null);
	}

	public void enable() {
		this.enabled = true;
	}

	@Override
	public int[] getHolderBounds() {
		// Both values are 0 before layout.
		return new int[] { this.getWidth(), this.getHeight() };
	}

	/**
	 * Returned in the current ring order. setPoints must have run first.
	 */
	public int[][] getPointCoordinates() {
		int[][] result = new int[4][2];

		int i = 0;
		for (BitmapScroller point : this.points) {
			result[i][0] = point.getPosX();
			result[i][1] = point.getPosY();
			i++;
		}

		return result;
	}

	public int getViewHeight() {
		return viewHeight;
	}

	public int getViewWidth() {
		return viewWidth;
	}

	public int getxLowerBound() {
		return xLowerBound;
	}

	public int getxUpperBound() {
		return xUpperBound;
	}

	public int getyLowerBound() {
		return yLowerBound;
	}

	public int getyUpperBound() {
		return yUpperBound;
	}

	/**
	 * Clears to transparent on every draw. The overlay is drawn only when points are set and the
	 * view is enabled, so disable hides it at the next redraw.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (canvas != null) {

			if (this.pointsSet && this.enabled) {
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

				if (this.pointsSet) {
					// Canvas is transparent
					this.drawOutline(canvas);

					for (BitmapScroller point : this.points) {
						if (point != null) {
							point.draw(canvas);
						}
					}

					this.drawMagnifier(canvas);
				}
			}
			else {
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			}
		}
	}

	/**
	 * Records the measured size and reapplies mode 0, so the selection follows size changes.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		this.viewWidth = this.getMeasuredWidth();
		this.viewHeight = this.getMeasuredHeight();

		if (this.boundsSet) {
			if (this.mode == 0) {
				this.setScaleMode(scaleFactor, 0);
			}
		}

		if (this.measureListener != null) {
			this.measureListener.onAction();
		}
	}

	/**
	 * Touches are ignored until the points are set, whether or not the view is enabled. It returns
	 * true so that later events of the gesture are still delivered.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Listen to onTouchEvent, set as touched if point presses,
		// Update point coords
		// Remove touched flag
		if (this.pointsSet) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				for (BitmapScroller point : this.points) {
					// Every corner is hit-tested, so overlapping corners can all be marked. A move
					// then drags only the first of them in array order.
					point.hitTest((int) event.getX(), (int) event.getY());
					if (point.isTouched()) {
						dragging = true;
						if (this.pointClickListener != null) {
							this.pointClickListener.onPointPressed(event);
						}
					}
				}
			}

			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (dragging) {
					for (BitmapScroller point : this.points) {
						if (point.isTouched()) {
							point.setPosX((int) event.getX());
							point.setPosY((int) event.getY());
							break;
						}
					}
				}
			}

			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (dragging) {
					for (BitmapScroller point : this.points) {
						point.setTouched(false);
					}
					dragging = false;
					if (this.pointClickListener != null) {
						pointClickListener.onPointReleased(event);
					}
				}

				// Runs on every release, even one that ended no drag, so dragging a corner past
				// another keeps the ring order.
				this.orderCorners();

			}
			this.redraw();

		}
		// Override it to return true, if not the surfaceView won't receive
		// subsequent events.
		return true;
	}

	/**
	 * Sets the image for the magnifier
	 *
	 * <pre>
	 * The {@code magnificationCross} represents a cross that spans
	 * the centre the magnifier. If its width and height do not
	 * equal magnificationFactor * magnifierWidth and
	 * magnificationFactor * magnifierHeight, it is scaled to that size.
	 *</pre>
	 *
	 * @param magnificationCross
	 */
	public void setMagnificationCross(Bitmap magnificationCross) {
		if (magnificationCross.getWidth() == this.magnifierWidth
				* this.magnificationFactor
				&& magnificationCross.getHeight() == this.magnifierHeight
				* this.magnificationFactor) {
			this.magnificationCross = magnificationCross;
		} else {
			this.magnificationCross = Bitmap.createScaledBitmap(
					magnificationCross, this.magnifierWidth
					* this.magnificationFactor, this.magnifierHeight
					* this.magnificationFactor, false);
		}
	}

	/**
	 * Sets a mask the magnifier should use.
	 *
	 * <pre>
	 * The {@code mask} spans the entire magnifier; the magnified image
	 * is drawn only where the mask is. If its size differs from the
	 * magnifier size times the magnification factor, it is scaled to it.
	 * </pre>
	 *
	 * @param mask
	 */
	public void setMagnificationMask(Bitmap mask) {
		if (mask.getWidth() == this.magnifierWidth
				* this.magnificationFactor
				&& mask.getHeight() == this.magnifierHeight
				* this.magnificationFactor) {
			this.magnificationMask = mask;
		} else {
			this.magnificationMask = Bitmap.createScaledBitmap(mask,
					this.magnifierWidth * this.magnificationFactor,
					this.magnifierHeight * this.magnificationFactor, false);
		}
	}

	/**
	 * Sets the image used in the magnifier
	 *
	 * <pre>
	 * The {@code img} represents the image with which to fill the magnifier.
	 * </pre>
	 *
	 * @param img
	 */
	public void setMagnifiedImage(Bitmap img) {
		this.magnifiedImage = img;
	}

	/**
	 * Sets the listener to trigger for user actions (currently only point touch
	 * events)
	 *
	 * @param listener
	 */
	public void setOnPointClickListener(PointClickListener listener) {
		this.pointClickListener = listener;
	}

	/**
	 * Takes exactly four [x, y] pairs and replaces all corners with fresh ones, decoding a new
	 * corner bitmap for each. Bounds are applied now if already set, otherwise when setBounds
	 * runs.
	 */
	public void setPoints(List<int[]> pointCoords) {
		if (pointCoords.size() != 4) {
			throw new IllegalArgumentException(
					"You have to pass 4 points to this method!!");
		}

		int i = 0;
		Log.d("misc8", "+++++");
		for (int[] point : pointCoords) {
			Log.d("misc8", "ADDED POINT x: " + point[0] + "  y: " + point[1]);
			points[i] = new BitmapScroller(BitmapFactory.decodeResource(this.getResources(),
					R.drawable.cornerpoint), point[0],
					point[1], this);
			
			if (points[i] != null && this.boundsSet) {
				points[i].setBounds(this.xUpperBound, this.yUpperBound,
						this.xLowerBound, this.yLowerBound);
			}
			i = i + 1;
		}
		Log.d("misc8", "+++++");

		this.orderCorners();
		this.pointsSet = true;

		redraw();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Keeps the latest holder and redraws at the new size.
		this.holder = holder;
		redraw();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Transparent so the image beneath shows through the cleared areas.
		holder.setFormat(PixelFormat.TRANSPARENT);
		this.holder = holder;

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

}
