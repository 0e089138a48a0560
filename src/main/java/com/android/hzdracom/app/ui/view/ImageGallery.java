/*
 * A Gallery that shifts each child sideways through a static camera transformation. onSizeChanged
 * records the gallery width and raises initPending. The next getChildStaticTransformation then
 * reads the first child's width and left padding once and clears the flag. Every child is
 * translated by the same amount, derived from those values.
 */
package com.android.hzdracom.app.ui.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class ImageGallery extends Gallery{
	private Camera camera;
	private int offset;
	private boolean initPending;
	private int childWidth;
	private int childPaddingLeft;
	private int galleryWidth;
	
	public ImageGallery(Context context, AttributeSet attrs){
		super(context, attrs);
		camera = new Camera();
		setStaticTransformationsEnabled(true);
	}
	
	public ImageGallery(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		camera = new Camera(); 
		setStaticTransformationsEnabled(true);
	}
	
	@Override
	protected boolean getChildStaticTransformation(View child,
			Transformation transformation) {
		// Clearing first drops whatever matrix or alpha the Gallery reused from the previous
		// child.
		transformation.clear();
		transformation.setTransformationType(Transformation.TYPE_MATRIX);
		// The save and restore pair keeps the camera's translation from piling up across children:
		// each call starts from the saved state.
		camera.save();
		Matrix imageMatrix = transformation.getMatrix();
		
		int imageHeight = child.getLayoutParams().height;
		int imageWidth = child.getLayoutParams().width;
		if(initPending){
			// Stored per instance, so each ImageGallery keeps its own value.
			childWidth = getChildAt(0).getWidth();
			childPaddingLeft = getChildAt(0).getPaddingLeft();
			initPending = false;
		}
		// Integer division applies. With childWidth 200, padding 10, offset 0 and galleryWidth
		// 600, the shift is 100 + 10 + 0 - 300 = -190.
		camera.translate(childWidth/2+childPaddingLeft+offset-galleryWidth/2 , 0.0f, 0.0f);
		camera.getMatrix(imageMatrix);
		camera.restore();
		
		// Returning true tells the Gallery that the matrix should be applied to the child.
		return true;
	}
	
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	// While initPending is still true, a further size change is ignored until a transformation
    	// has consumed the pending values.
    	if(!initPending){
    		galleryWidth = w;
    		getLayoutParams().width = galleryWidth;
    		initPending = true;
    	}
    	super.onSizeChanged(w,h,oldw,oldh);
    }
}
