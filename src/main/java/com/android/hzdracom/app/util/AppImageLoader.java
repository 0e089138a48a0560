/*
 * Wraps Universal Image Loader behind one shared instance. initImageLoader configures the
 * library's global ImageLoader, and the display methods hand URLs and ImageViews to that same
 * global loader. displayImage falls back to a fixed default drawable and delegates to
 * displayImageWithPlaceholder, which uses one drawable for the loading, empty-URL and failure
 * states. loadImage and displayRoundImage both pass the fetched bitmap through
 * ImageUtil.roundBitmap with 50. loadImage does this through a loading listener, and
 * displayRoundImage through a custom displayer set in its options.
 */
package com.android.hzdracom.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.hzdracom.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 *
 * 文件说明：图片加载管理器
 *
 */
public class AppImageLoader {
	/**
	 * Holds the instance handed out by getInstance; it stays null until the first call.
	 */
	private static AppImageLoader instance;

	private AppImageLoader() {
	}

	/**
	 * Creates the instance on first call and returns the same object afterwards; the class has no
	 * instance fields, so every instance behaves the same.
	 */
	public static AppImageLoader getInstance() {
		if (instance == null) {
			instance = new AppImageLoader();
		}
		return instance;
	}

	/**
	 * 图片加载设置项
	 */
	private DisplayImageOptions buildOptions(String url, int loadingImage, int emptyImage, int errorImage) {
		// Each drawable id covers one state: while loading, when the URL is null or empty, and
		// when loading fails. RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
		return new DisplayImageOptions.Builder().showImageOnLoading(loadingImage).showImageForEmptyUri(emptyImage).showImageOnFail(errorImage).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
				.build();
	}

	/**
	 * 初始化图片加载器
	 * 
	 * @param context
	 */
	public void initImageLoader(Context context) {

		// 指定缓存文件夹
		File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(context, "/agnetty/image/Cache");
		// Both memory limits are 2 * 1024 * 1024 = 2,097,152 bytes (2 MB). The display methods
		// below go through the same ImageLoader.getInstance() that receives this config, so run this first.
		com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(3)
				.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
				.diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir))
				.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.FIFO)
				.build();
		// Thread pool of 3 with FIFO task order. Disk files are named by the MD5 of the image URI
		// and kept in an unlimited cache under cacheDir. denyCacheImageMultipleSizesInMemory keeps
		// one decoded size per URI in memory.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * ImageView显示图片
	 * 
	 * @param image
	 * @param url
	 */
	public void displayImage(ImageView image, String url) {
		 // R.drawable.app_default_icon fills all three placeholder slots.
		 displayImageWithPlaceholder(image, url, R.drawable.app_default_icon);
	}
	/**
	 * ImageView显示图片
	 * 
	 * @param image
	 * @param url
	 */
	public void displayImageWithPlaceholder(ImageView image, String url, int placeholder) {
		// Builds fresh options per call; with one id in every slot, a null URL, a pending load and
		// a failure all look the same on screen.
		ImageLoader.getInstance().displayImage(url, image,  buildOptions(null, placeholder,
				placeholder, placeholder));
	}
	/**
	 * ImageView显示图片,跟round区别就是将图片转化成圆形的了
	 * 
	 * @param image
	 * @param url
	 */
	public void loadImage(String url,final ImageView image) {
		// No options are passed, so none of the placeholders or cache settings built in this class
		// apply. RoundBitmapDisplayListener sets the rounded bitmap on image when loading
		// completes.
		ImageLoader.getInstance().loadImage(url, new RoundBitmapDisplayListener(this,image));
	}
	/**
	 * ImageView显示圆角图片
	 * 
	 * @param image
	 * @param url
	 */
	public void displayRoundImage(final ImageView image, String url, int placeholder) {
		// Same settings as buildOptions except the displayer, which is RoundBitmapLoadingListener
		// instead of SimpleBitmapDisplayer; a new one is built per call because it holds this
		// image view.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundBitmapLoadingListener(this,image))
				.build();
	    ImageLoader.getInstance().displayImage(url, image,  options);
	}

}
