/*
 * Keeps a bitmap's center point, optionally confined to a rectangle, and draws the bitmap centered
 * on it. Once setBounds has run, setPosX and setPosY store local coordinates by subtracting the
 * offset and clamping to 0..range; before that they store values as given. Rendering reverses
 * this: it adds the offset back, caps at max, and clamps to the holder size from the
 * HolderBoundsProvider. draw then shifts left and up by half the bitmap size, and hitTest sets the
 * touched flag from whether a point falls inside the bitmap's box.
 */
package com.welverex.Views;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BitmapScroller {
	private Bitmap 				bitmap				= null;
	private HolderBoundsProvider 	boundsProvider 		= null;
	private boolean				touched				= false;
	private int					posX				= 0;
	private int					posY				= 0;
	int							startX				= -1;
	int							startY				= -1;
	private int					halfWidth			= 0;
	private int					halfHeight			= 0;
	private int					maxX				= 0;
	private int					maxY				= 0;
	private int					rangeX				= 0;
	private int					rangeY				= 0;
	private int					offsetX				= 0;
	private int					offsetY				= 0;
	private boolean				bounded				= false;

	public BitmapScroller(Bitmap bitmap, int posX, int posY, HolderBoundsProvider boundsProvider) {
		this.bitmap 	= bitmap;

		this.posX 		= posX;
		this.posY 		= posY;
		startX			= posX;
		startY			= posY;
		touched			= false;
		halfWidth		= bitmap.getWidth() / 2;
		halfHeight		= bitmap.getHeight() / 2;

		this.boundsProvider = boundsProvider;
	}
	
	/**
	 * Range is the span local coordinates may take: offsetX 10 and maxX 110 give rangeX 100. Call
	 * this before setPosX and setPosY, because they only convert once bounded is true.
	 */
	public void setBounds(int maxX, int maxY, int offsetX, int offsetY) {
		this.maxX			= maxX;
		this.maxY			= maxY;
		this.offsetX		= offsetX;
		this.offsetY		= offsetY;
		this.rangeX			= maxX - offsetX;
		this.rangeY			= maxY - offsetY;
		
		bounded				= true;
	}
	
	public void setPosX(int posX) {
		this.posX 			= toLocalX(posX);
	}
	
	public int getRenderX() {
		return clampRenderX(posX);
	}
	
	public void setPosY(int posY) {
		this.posY 			= toLocalY(posY);
	}
	
	public int getRenderY() {
		return clampRenderY(posY);
	}
	
	public void draw(Canvas canvas) {
		int posX = getDrawX();
		int posY = getDrawY();
		
		canvas.drawBitmap(bitmap, posX, posY, null);
	}
	
	public void hitTest(int x, int y) {
		// Convert to coordinates relative to the bounded area
		x -= offsetX;
		y -= offsetY;
		
		// Edges are inclusive: a 20-pixel-wide bitmap at local x 50 is hit for x from 40 through
		// 60.
		if (x >= posX - bitmap.getWidth()/2 && x <= posX + bitmap.getWidth()/2)
			if (y >= posY - bitmap.getHeight()/2 && y <= posY + bitmap.getHeight()/2) {
				setTouched(true);
			}
			else {
				setTouched(false);
			}
		else {
			setTouched(false);
		}
	}
	
	public void setTouched(boolean touched) {
		this.touched	= touched;
	}
	
	public boolean isTouched() {
		return touched;
	}
	
	private int toLocalX(int posX) {
		// With offsetX 10 and rangeX 100, an input of 5 becomes -5 and clamps to 0, and an input
		// of 200 becomes 190 and clamps to 100.
		return bounded ? clampX(posX - offsetX) : posX;
	}
	
	private int toLocalY(int posY) {
		return bounded ? clampY(posY - offsetY) : posY;
	}
	
	private int clampX(int posX) {
		if (bounded) {
			if (posX < 0)
				posX = 0;
			else if (posX > rangeX)
				posX = rangeX;
		}
		
		return posX;
	}
	
	private int clampY(int posY) {
		if (bounded) {
			if (posY < 0)
				posY = 0;
			else if (posY > rangeY)
				posY = rangeY;
		}
		
		return posY;
	}
	
	private int clampRenderX(int posX) {
		if (bounded) {
			posX += offsetX;
			// Local 100 plus offset 10 gives 110, which equals maxX and stays unchanged.
			posX = posX > maxX ? maxX : posX;
			posX = clampToHolderX(posX);
		}
		
		return posX;
	}
	
	private int clampToHolderX(int posX) {
		if (boundsProvider != null) {
			// Holder bounds are fetched on every render call: index 0 limits x to 0 through
			// bounds[0]-1, and the Y version uses index 1.
			int[] bounds = boundsProvider.getHolderBounds();
			int bound = bounds[0];
			
			if (posX < 0)
				posX = 0;
			else if (posX >= bound)
				posX = bound - 1;
		}
		
		return posX;
	}
	
	private int clampRenderY(int posY) {
		if (bounded) {
			posY += offsetY;
			posY = posY > maxY ? maxY : posY;
			posY = clampToHolderY(posY);
		}
		
		return posY;
	}
	
	private int clampToHolderY(int posY) {
		if (boundsProvider != null) {
			int[] bounds = boundsProvider.getHolderBounds();
			int bound = bounds[1];
			
			if (posY < 0)
				posY = 0;
			else if (posY >= bound)
				posY = bound - 1;
		}
		
		return posY;
	}
	
	private int getDrawX() {
		// Turns the center point into the left edge; halfWidth uses integer division, so a
		// 21-pixel width shifts by 10.
		return clampRenderX(posX) - halfWidth;
	}
	
	private int getDrawY() {
		return clampRenderY(posY) - halfHeight;
	}
	
	public int getPosX() {
		return posX;
	}
	
	public int getPosY() {
		return posY;
	}
}
