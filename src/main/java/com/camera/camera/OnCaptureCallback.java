package com.camera.camera;

/**
 * Called with state true and the saved file's path, or with false and null when saving failed.
 */
public interface OnCaptureCallback {
	/**
	 * 回调函数，图片保存成功时返回图片路径。
	 * @param fileName 图片路径
	 */
	public abstract void onCapture(boolean state, String fileName);
}
