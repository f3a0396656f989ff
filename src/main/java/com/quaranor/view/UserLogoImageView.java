/*
 * Shows a user's avatar, falls back to a built-in image when no usable URL is given, and can draw
 * a camera badge over it. The default drawable from the layout fixes the intrinsic size used both
 * to place the badge and to scale bitmaps in scaleBitmap. The tag starts at 0 and is reset to 0
 * whenever the fallback image is set.
 */
package com.quaranor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quaranor.application.EGApplication;
import com.quaranor.data.UserState;
import com.quaranor.job1001.R;

public class UserLogoImageView extends ImageView {

    protected Drawable defaultDrawable;

    private int intrinsicWidth;

    private int intrinsicHeight;

    private com.a.a.b.d imageLoader;

    private Bitmap cameraBitmap;

    private boolean showBadge;

    private UserState userState;

    /**
     * A drawable must be set in the layout, because its intrinsic size is read here without a null
     * check.
     */
    public UserLogoImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setTag(0);
        userState = ((EGApplication) context.getApplicationContext()).mNetworkHelper;
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                R.styleable.UserLogoImageView);
        // Index 0 of the UserLogoImageView styleable turns the badge on; the camera bitmap is
        // decoded only in that case.
        showBadge = typedArray.getBoolean(0, false);
        defaultDrawable = getDrawable();
        intrinsicWidth = defaultDrawable.getIntrinsicWidth();
        intrinsicHeight = defaultDrawable.getIntrinsicHeight();
        imageLoader = com.a.a.b.d.a(context);
        if (showBadge) {
            cameraBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.camera);
        }
        typedArray.recycle();
    }

    /**
     * An empty URL or one fixed placeholder URL shows person_image and resets the tag to 0; any
     * other URL goes to imageLoader with this view and a LogoLoadListener bound to it.
     */
    public void setNewImg(String url) {
        if (TextUtils.isEmpty(url)
                || url.equals("http://img.example/myUpload/pic.gif")) {
            setImageResource(R.drawable.person_image);
            setTag(0);
        } else {
            imageLoader.a(this, url, new LogoLoadListener(this),
                    -1);
        }
    }

    /**
     * Draws the badge so its bottom-right corner meets the default drawable's corner; with a 120
     * by 120 drawable and a 30 by 30 badge it is drawn at (90, 90).
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBadge)
            canvas.drawBitmap(cameraBitmap, intrinsicWidth
                    - cameraBitmap.getWidth(), intrinsicHeight
                    - cameraBitmap.getHeight(), null);
    }

    /**
     * Stretches the bitmap to exactly the default drawable's size without keeping its aspect
     * ratio; a 240 by 180 bitmap with a 120 by 120 target scales by 0.5 and about 0.67.
     */
    public Bitmap scaleBitmap(Bitmap paramBitmap) {
        int width = paramBitmap.getWidth();
        int height = paramBitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleX = (float) intrinsicWidth / width;
        float scaleY = (float) intrinsicHeight / height;
        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(paramBitmap, 0, 0, width, height, matrix,
                true);
    }
}
