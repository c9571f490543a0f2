package com.camera.camera;

/**
 * Called only on a successful save, with state true and the saved file's path.
 */
public interface OnCaptureCallback {
	/**
	 * 回调函数，图片保存成功时返回图片路径。
	 * @param fileName 图片路径
	 */
	public abstract void onCapture(boolean state, String fileName);
}
