/*
 * Shows a picture on a SurfaceView under a fixed crop frame, lets the user drag, zoom and rotate
 * it, and then cuts out the framed part. Dragging, zooming and rotating change offsetX, offsetY,
 * scale and rotation and redraw through refresh, which rebuilds transformedBitmap from
 * sourceBitmap on every draw. cropBitmap reads that copy, so a draw must have succeeded first; the
 * first draw runs in surfaceCreated, once the surface exists.
 */
package com.quaranor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class ImageCropView extends SurfaceView implements SurfaceHolder.Callback {
	
	private Canvas canvas = null;
	private Bitmap sourceBitmap = null;
	
	private Matrix matrix = new Matrix();
	private float scale = 1.0f;
	private float previousScale = 1.0f;
	private float rotation = 0.0f;
	
	Bitmap transformedBitmap = null;
	
	private Rect cropRect = null;
	private Paint borderPaint = null;
	private Paint maskPaint = null;
	private Path maskPath = null;
	
	private int downX = 0,downY = 0;
	private int moveX = 0,moveY = 0;
	private int startX = 0,startY = 0;

	//截取区域大小(小:宽、上、下 中:宽、上、下 大:宽、上、下)
	private final int[] sizeSmall = { 100, 60, 80 }; 
	private final int[] sizeMedium = { 150, 80, 130 }; 
	private final int[] sizeLarge = { 250, 150, 200 };

	/**
	 * Top-left corner of the drawn image, in view pixels.
	 */
	private int offsetX,offsetY;
	private int bitmapWidth,bitmapHeight;
	private int viewWidth,viewHeight;
	
	private PaintFlagsDrawFilter drawFilter = null;
	
	private int rotationSteps = 0;
	
	private SurfaceHolder surfaceHolder;
	
	public ImageCropView(Context context, String imagePath, int destWidth, int destHeight) {
		super(context);
		
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		setKeepScreenOn(true);
		
		int viewWidth = destWidth;
		int viewHeight = destHeight;
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inSampleSize = 1;
		sourceBitmap = BitmapFactory.decodeFile(imagePath, options);
		
		//获取图片实际高宽
		bitmapWidth = options.outWidth; 
		bitmapHeight = options.outHeight;
		this.viewWidth = destWidth;
		this.viewHeight = destHeight;
		
		//计算出缩放比例
		scale = Math.min((float)destWidth / bitmapWidth, (float) destHeight/ bitmapHeight);
		previousScale = scale;

		// An image larger than the view is decoded at half size. scale is computed again from the
		// decoded size below.
		if (scale < 1.0f) {
			options.inSampleSize = 2;
		}
		
		options.inJustDecodeBounds = false;
		sourceBitmap = BitmapFactory.decodeFile(imagePath, options);

		bitmapWidth = sourceBitmap.getWidth();
		bitmapHeight = sourceBitmap.getHeight();
		// Example: a 1000 by 2000 image in a 480 by 800 view first gives min(0.48, 0.4) = 0.4;
		// after decoding at roughly 500 by 1000 this gives min(0.96, 0.8) = 0.8.
		scale = Math.min((float)destWidth / bitmapWidth, (float) destHeight/ bitmapHeight);
		previousScale = scale;
		
		//按宽度自动设定截图框大小
		int[] size = null;
		// Widths up to 320 take the small frame, 321 to 719 the medium one, and 720 or more the
		// large one.
		if (viewWidth <= 320) {
			size = sizeSmall;	
		} else if (viewWidth > 320 && viewWidth < 720) {
			size = sizeMedium;
		} else if (viewWidth >= 720){
			size = sizeLarge;
		}
		
		int halfXBorder = viewWidth / 2;
		int halfYBorder = viewHeight / 2;
		
		// Index 0 is half the frame width and also raises its top: the medium set in a 480 by 800
		// view gives left 90, right 390, top 400 - 150 - 80 = 170 and bottom 530.
		cropRect = new Rect(halfXBorder - size[0],
				halfYBorder - size[0] - size[1],
				halfXBorder + size[0],
				halfYBorder + size[2]);
		
		//设置截取区域外侧的蒙罩
		maskPaint = new Paint();
		maskPaint.setAntiAlias(true);
		maskPaint.setColor(0x80FFFFFF);
		
		maskPath = new Path();
		RectF rectF = new RectF(cropRect);
		maskPath.addRect(rectF, Path.Direction.CW);
		// Inverse fill paints everything outside the rectangle, so the half-transparent white
		// veils only the area around the frame.
		maskPath.setFillType(Path.FillType.INVERSE_WINDING);
		
		// The image is centred horizontally; vertically it is centred, then raised by size[1]. At
		// scale 0.8 on 500 by 1000 in that view, offsetX = 240 - 200 = 40 and offsetY = 400 - 400
		// - 80 = -80.
		offsetX = halfXBorder - (int) ( (scale * bitmapWidth) / 2);
		offsetY = halfYBorder - (int) ( (scale * bitmapHeight) / 2) - size[1];
		
		startX = offsetX;
		startY = offsetY;
		
		//边框颜色
		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setARGB(255, 255, 0, 0);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(0);
	}
	
	public Bitmap getBmp() {
		return sourceBitmap;
	}
	
	/**
	 * Draws the background, then the image, the frame border and finally the veil. Before the
	 * surface exists lockCanvas returns null; the resulting exception is swallowed and nothing is
	 * posted.
	 */
	public void refresh() {
		try
		{
			//锁定画布
			canvas = surfaceHolder.lockCanvas();
			
			canvas.drawColor(Color.rgb(170, 170, 170)); 
			
			matrix.reset();
			// createBitmap shifts the rotated and scaled result so it starts at 0,0, which lets
			// offsetX and offsetY place its top-left corner.
			matrix.postRotate(rotation);
			matrix.postScale(scale, scale);
			
			transformedBitmap = Bitmap.createBitmap(sourceBitmap,
					0, 0, bitmapWidth, bitmapHeight, matrix, true);
			
			drawImage(canvas, transformedBitmap, offsetX, offsetY, drawFilter);
			//绘制边框
			canvas.drawRect(cropRect, borderPaint);
			//绘制蒙罩
			canvas.drawPath(maskPath, maskPaint);
		}
		catch (Exception e)
		{
			//绘制失败时忽略
		}
		finally
		{
			//对画布内容进行实时更新显示
			if (canvas != null) 
				surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}
	
	private static void drawImage(Canvas canvas, Bitmap image, int x, int y, PaintFlagsDrawFilter drawFilter){
		if (drawFilter == null){
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		}
		
		canvas.drawBitmap(image, x, y, null);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Only touches inside the box from offset to offset plus scale times bitmap size are
		// handled; the rest go to SurfaceView.
		if (event.getX() > offsetX
				&& event.getX() < offsetX + scale * bitmapWidth
				&& event.getY() > offsetY
				&& event.getY() < offsetY + scale * bitmapHeight) {
		
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = (int) event.getX();
					downY = (int) event.getY();
					break;
				case MotionEvent.ACTION_UP:
					startX = offsetX;
					startY = offsetY;
					break;
				case MotionEvent.ACTION_MOVE:
					moveX = (int) event.getX();
					moveY = (int) event.getY();

					// The offset is the gesture's start plus the finger's travel: with a start of
					// 40, a touch down at 100 and the finger now at 130, the offset is 70.
					offsetX = (moveX - downX) + startX;
					offsetY = (moveY - downY) + startY;

					refresh();
			}
			
			return true;
			
		} else {
			return super.onTouchEvent(event);
		}
	}
	
	public void rotate(){
		++rotationSteps;
		rotation = (rotationSteps % 4) * 90;
		refresh();
	}
	
	public void zoomIn(){
		// Zooming in stops once the scaled image covers the view in both directions.
		if ((scale * bitmapWidth >= viewWidth)
				&& (scale * bitmapHeight >= viewHeight)) {
			return;
		}
		
		// Steps of 0.05 up to a cap of 3; once scale is at least 2.90, the next call jumps
		// straight to 3.
		if (scale < 2.90f) {
			scale += 0.05f;
		} else {
			scale = 3f;
		}
		
		// previousScale only lets a call skip the redraw when the step left scale unchanged, as at
		// the cap.
		if (scale != previousScale) {
			refresh();
		}
		
		previousScale = scale;
	}
	
	public void zoomOut(){
		// Steps down by 0.05 until scale is 0.2 or less, then holds at 0.1, so repeated calls at
		// 0.1 do not redraw.
		if (scale > 0.2f) {
			scale -= 0.05f;
		} else {
			scale = 0.1f;
		}
		
		if (scale != previousScale) {
			refresh();
		}
		
		previousScale = scale;
	}
	
	/**
	 * Cuts the overlap of the drawn image and the frame, in image pixels. With offsetX 40, width
	 * 400 and a frame from 90 to 390, leftOffsetX is -50 so cropX is 50, and rightOffsetX is 50 so
	 * the right edge stays at 390, giving cropW = 390 - 90 = 300. Without any overlap the size is
	 * not positive and createBitmap throws.
	 */
	public Bitmap cropBitmap()
	{
		int leftOffsetX = offsetX - cropRect.left;
		int topOffsetY = offsetY - cropRect.top;
		int rightOffsetX = offsetX + transformedBitmap.getWidth()
				- cropRect.right;
		int bottomOffsetY = offsetY + transformedBitmap.getHeight()
				- cropRect.bottom;
		
		int cropW = (rightOffsetX > 0 ? cropRect.right
				: (offsetX + transformedBitmap.getWidth()))
				- (leftOffsetX > 0 ? offsetX : cropRect.left);
		int cropH = (bottomOffsetY > 0 ? cropRect.bottom
				: (offsetY + transformedBitmap.getHeight()))
				- (topOffsetY > 0 ? offsetY : cropRect.top);

		int cropX = leftOffsetX > 0 ? 0 : -leftOffsetX;
		int cropY = topOffsetY > 0 ? 0 : -topOffsetY;
		
		return Bitmap.createBitmap(transformedBitmap, cropX, cropY, cropW,
				cropH);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.refresh();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
}
