package com.android.agnetty.image;

import android.graphics.Bitmap;

/**
 * 图片处理器
 */
public interface BitmapProcessor {
	
	/**
	 * 对图片进行处理，然后返回处理后的图片，返回类型是Bitmap对象
	 */
	public Bitmap process(Bitmap bitmap);

}
