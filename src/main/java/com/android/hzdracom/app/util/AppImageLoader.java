package com.android.hzdracom.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.hzdracom.app.R;
import com.b.a.b.d_2;
import com.b.a.b.f_2;

import java.io.File;

/**
 *
 * 文件说明：图片加载管理器
 *
 */
public class AppImageLoader {
	/**
	 * Created lazily on the first getInstance() call with no locking, so call it from one thread
	 * (the main thread).
	 */
	private static AppImageLoader instance;

	private AppImageLoader() {
	}

	public static AppImageLoader getInstance() {
		if (instance == null) {
			instance = new AppImageLoader();
		}
		return instance;
	}

	/**
	 * 图片加载设置项
	 */
	private d_2 buildOptions(String url, int loadingImage, int emptyImage, int errorImage) {
		// RGB_565 stores 2 bytes per pixel with no alpha, half of ARGB_8888. Any transparency in
		// the source image is lost.
		return new f_2().a(loadingImage).b(emptyImage).c(errorImage).a(Bitmap.Config.RGB_565)
				.a(com.b.a.b.a.g.EXACTLY)
				.a(true)
				.b(true)
				.a(new com.b.a.b.c.b())
				.a();
	}

	/**
	 * 初始化图片加载器
	 * 
	 * @param context
	 */
	public void initImageLoader(Context context) {

		// 指定缓存文件夹
		File cacheDir = com.b.a.c.f.a(context, "/agnetty/image/Cache");
		// Both memory limits are 2 * 1024 * 1024 = 2,097,152 bytes (2 MB). The display methods
		// below go through the same com.b.a.b.g.a() that receives this config, so run this first.
		com.b.a.b.h config = new com.b.a.b.j(context)
				.a(3)
				.a(new com.b.a.a.b.a.b(2 * 1024 * 1024))
				.b(2 * 1024 * 1024)
				.a()
				.a(new com.b.a.a.a.b.c())
				.a(new com.b.a.a.a.a.c(cacheDir))
				.a(com.b.a.b.a.l.FIFO)
				.b();
		com.b.a.b.g.a().a(config);
	}

	/**
	 * ImageView显示图片
	 * 
	 * @param image
	 * @param url
	 */
	public void displayImage(ImageView image, String url) {
		 // Uses the app default icon for the loading, empty and error states alike.
		 displayImageWithPlaceholder(image, url, R.drawable.app_default_icon);
	}
	/**
	 * ImageView显示图片
	 * 
	 * @param image
	 * @param url
	 */
	public void displayImageWithPlaceholder(ImageView image, String url, int placeholder) {
		// One placeholder covers all three states, so a failed load looks the same as a load still
		// in progress.
		com.b.a.b.g.a().a(url, image,  buildOptions(null, placeholder,
				placeholder, placeholder));
	}
	/**
	 * ImageView显示图片,跟round区别就是将图片转化成圆形的了
	 * 
	 * @param image
	 * @param url
	 */
	public void loadImage(String url,final ImageView image) {
		// No placeholder is set here. The image appears only once the listener has rounded it.
		com.b.a.b.g.a().a(url, new RoundBitmapDisplayListener(this,image));
	}
	/**
	 * ImageView显示圆角图片
	 * 
	 * @param image
	 * @param url
	 */
	public void displayRoundImage(final ImageView image, String url, int placeholder) {
		// Same settings as buildOptions, plus a listener that sets the rounded bitmap itself.
		d_2 options = new f_2().a(placeholder).b(placeholder)
				.c(placeholder).a(Bitmap.Config.RGB_565)
				.a(com.b.a.b.a.g.EXACTLY)
				.a(true)
				.b(true)
				.a(new RoundBitmapLoadingListener(this,image))
				.a();
	    com.b.a.b.g.a().a(url, image,  options);
	}

}
