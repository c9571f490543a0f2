package com.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.welnozo.system.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片加载类
 */
public class ImageLoaderUtil {
	/**
	 * Shared by all load methods; null until initializeImageLoader runs, which each load method
	 * calls before displaying.
	 */
	private static DisplayImageOptions options;

	/**
	 * 初始化图片显示配置
	 */
	public static void initializeImageLoader() {
		// One icon serves for loading, an empty URI and failure. RGB_565 uses 2 bytes per pixel
		// instead of 4, with no alpha.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon) // 设置图片下载或者加载过程中显示的图片
				.showImageForEmptyUri(R.drawable.icon).showImageOnFail(R.drawable.icon).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 图片加载方法
	 * 
	 * @param pathURL
	 *            图片链接地址
	 * @param imageView
	 *            图片展示控件
	 */
	public static void loadImage(String pathURL, final ImageView imageView) {
		// Caching is off, so the context and file name may be null.
		loadImage(pathURL, imageView, false, null, null);
	}

	/**
	 * 图片加载方法
	 * 
	 * @param pathURL
	 *            图片链接地址
	 * @param imageView
	 *            图片展示控件
	 * @param isSave
	 *            是否存储到本地
	 * @param mContext
	 *            application中Context数据源
	 * @param fileName
	 *            要存储的文件名称
	 */
	public static void loadImage(String pathURL, final ImageView imageView, final boolean isSave,
			final Context mContext, final String fileName) {
		// Paths under 7 characters are rejected, and the icon is set as the background rather than
		// the image. For example, "a/b.jpg" is exactly 7 and passes, while "a/b.jp" does not.
		if (TextUtils.isEmpty(pathURL) || pathURL.length() < 7) {
			if (imageView != null) {
				imageView.setBackgroundResource(R.drawable.icon);
			}
			return;
		}
		if (isSave) {
			// The path is the files directory joined directly to fileName with no separator, so
			// fileName must begin with "/", e.g. "/avatar.jpg". With isSave true, mContext and
			// fileName must not be null.
			boolean exists = new File(mContext.getFilesDir() + fileName).exists();
			if (exists) {
				// A file that cannot be decoded gives a null bitmap, which clears the view; the
				// download is not tried again.
				Bitmap decodeFile = BitmapFactory.decodeFile(mContext.getFilesDir() + fileName);
				imageView.setImageBitmap(decodeFile);
				return;
			}
		}
		initializeImageLoader();
		// Windows-style separators are converted, e.g. "host\img\a.jpg" becomes "host/img/a.jpg".
		if (pathURL.contains("\\")) {
			pathURL = pathURL.replace("\\", "/");
		}
		String imageUrl = "";
		if ((pathURL.startsWith("http://") || pathURL.startsWith("https://"))) {
			imageUrl = pathURL;
		} else {
			imageUrl = "http://" + pathURL;
		}
		// displayImage returns at once; the listener methods run later when the load finishes.
		ImageLoader.getInstance().displayImage(imageUrl, imageView, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Each successful download overwrites the saved file with a JPEG at quality 100,
				// so the next call with isSave finds it and skips the network.
				if (isSave) {
					File file = mContext.getFilesDir();
					FileOutputStream fos;
					try {
						// A failed open is only logged, so nothing is cached.
						fos = new FileOutputStream(file + fileName);
						loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.close();

					} catch (IOException e) {

						e.printStackTrace();
					}

				}
			}
		}, new ImageLoadingProgressListener() {
			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {

			}
		});
	}

	/**
	 * Same checks and URL handling as loadImage, but it never reads a saved file. With isSave it
	 * downloads every time and rewrites the file as PNG.
	 */
	public static void loadImage1(String pathURL, final ImageView imageView, final boolean isSave,
			final Context mContext, final String fileName) {
		if (TextUtils.isEmpty(pathURL) || pathURL.length() < 7) {
			if (imageView != null) {
				imageView.setBackgroundResource(R.drawable.icon);
			}
			return;
		}
		initializeImageLoader();
		if (pathURL.contains("\\")) {
			pathURL = pathURL.replace("\\", "/");
		}
		String imageUrl = "";
		if ((pathURL.startsWith("http://") || pathURL.startsWith("https://"))) {
			imageUrl = pathURL;
		} else {
			imageUrl = "http://" + pathURL;
		}
		ImageLoader.getInstance().displayImage(imageUrl, imageView, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// Logs the final URL after normalisation and any added scheme.
				System.out.println("imageUri:"+imageUri);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (isSave) {
					File file = mContext.getFilesDir();
					FileOutputStream fos;
					try {
						fos = new FileOutputStream(file + fileName);

						// PNG is lossless, so Android ignores the quality argument of 100.
						loadedImage.compress(Bitmap.CompressFormat.PNG, 100, fos);

						fos.close();

					} catch (IOException e) {

						e.printStackTrace();
					}

				}
			}
		}, new ImageLoadingProgressListener() {
			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {

			}
		});
	}

	/**
	 * Uses two views: view1 gets the downloaded image and the short-path placeholder, and
	 * imageview gets the saved file as its background. NewApi is suppressed because
	 * View.setBackground needs API 16.
	 */
	@SuppressLint("NewApi")
	public static void loadImageFind(String pathURL, final ImageView imageview, final boolean isSave,
			final Context mContext, final String fileName, final ImageView view1) {
		// The placeholder goes to view1; imageview is left as it was.
		if (TextUtils.isEmpty(pathURL) || pathURL.length() < 7) {
			if (view1 != null) {
				view1.setBackgroundResource(R.drawable.icon);
			}
			return;
		}
		// When a saved file exists, only imageview is updated from it, and view1 gets nothing.
		if (isSave) {
			boolean exists = new File(mContext.getFilesDir() + fileName).exists();
			if (exists) {
				Bitmap decodeFile = null;
				try {
					decodeFile = BitmapFactory.decodeFile(mContext.getFilesDir() + fileName);
					imageview.setBackground(new BitmapDrawable(decodeFile));
				} catch (OutOfMemoryError e) {
					if (decodeFile != null && !decodeFile.isRecycled()) {
						decodeFile.recycle();
					}
					System.gc();
				}
			} else {
				// When no saved file exists, it downloads into view1 and saves the image for the
				// next call.
				initializeImageLoader();
				if (pathURL.contains("\\")) {
					pathURL = pathURL.replace("\\", "/");
				}
				String imageUrl = "";
				if ((pathURL.startsWith("http://") || pathURL.startsWith("https://"))) {
					imageUrl = pathURL;
				} else {
					imageUrl = "http://" + pathURL;
				}
				ImageLoader.getInstance().displayImage(imageUrl, view1, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								if (isSave) {
									File file = mContext.getFilesDir();
									FileOutputStream fos;
									try {
										fos = new FileOutputStream(file + fileName);
										boolean compress = loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
										fos.close();
										// Only after the JPEG was written successfully is the file
										// read back and set on imageview, so imageview shows the
										// saved copy rather than the loaded bitmap.
										if (compress) {
											Bitmap decodeFile = BitmapFactory.decodeFile(mContext.getFilesDir() + fileName);
											BitmapDrawable drawable = new BitmapDrawable(decodeFile);
											imageview.setBackground(drawable);
										}
									} catch (IOException e) {

										e.printStackTrace();
									}
								}
							}
						}, new ImageLoadingProgressListener() {
							@Override
							public void onProgressUpdate(String imageUri, View view, int current, int total) {

							}
						});
			}
		} else {
			// With isSave false, the completion check below never passes, so only view1 shows the
			// image and nothing is written.
			initializeImageLoader();
			if (pathURL.contains("\\")) {
				pathURL = pathURL.replace("\\", "/");
			}
			String imageUrl = "";
			if ((pathURL.startsWith("http://") || pathURL.startsWith("https://"))) {
				imageUrl = pathURL;
			} else {
				imageUrl = "http://" + pathURL;
			}
			ImageLoader.getInstance().displayImage(imageUrl, view1, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (isSave) {
						File file = mContext.getFilesDir();
						FileOutputStream fos;
						try {
							fos = new FileOutputStream(file + fileName);

							boolean compress = loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);

							fos.close();
							if (compress) {
								Bitmap decodeFile = BitmapFactory.decodeFile(mContext.getFilesDir() + fileName);
								BitmapDrawable drawable = new BitmapDrawable(decodeFile);
								imageview.setBackground(drawable);
							}
						} catch (IOException e) {

							e.printStackTrace();
						}
					}
				}
			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total) {

				}
			});
		}
	}
}
