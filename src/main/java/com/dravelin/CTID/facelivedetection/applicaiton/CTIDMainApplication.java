/*
 * Captures the application context, this instance, its Resources and the AudioManager into static
 * fields during onCreate and passes that context to FileUtils.init, so every static getter returns
 * null until onCreate has run.
 */
package com.dravelin.CTID.facelivedetection.applicaiton;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;

import com.dravelin.CTID.facelivedetection.utils.FileUtils;

/**
 * @类功能说明: 虚拟机进程初始化，Application子类
 * 
 **/
public class CTIDMainApplication extends Application {
	private static CTIDMainApplication mMainApplication;
	public static CTIDMainApplication getMainApplication() {
		return mMainApplication;
	}
	private static Resources mResources;
	private static AudioManager mAudioManager;
	private static Context mContext;
		
	public static AudioManager getAudioManager() {
		return mAudioManager;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		mMainApplication = this;
		//初始化资源访问
		mResources = mContext.getResources();
		mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		
		//初始化相关类的配置
		FileUtils.init(mContext);
	}

	public static Resources getResourcesNew() {
		return mResources;
	}
}
