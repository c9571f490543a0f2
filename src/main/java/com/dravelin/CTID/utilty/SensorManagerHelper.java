/*
 * Listens to the default accelerometer from construction on and reports to an OnShakeListener.
 * Every event passes its y value to onGraze, and events at least 30 ms apart also pass the
 * magnitude of the acceleration vector to onShake. setOnShakeListener must be called right after
 * construction, because onSensorChanged calls the listener unconditionally. stop unregisters the
 * listener and start registers it again.
 */
package com.dravelin.CTID.utilty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 传感器帮助类
 */
public class SensorManagerHelper implements SensorEventListener {
    public interface OnShakeListener {

        void onShake(double speed);

        void onGraze(float y);

    }

	private boolean isShank = false;

	/**
	 * Returns the strictly largest of the three, or 0 when the top value is shared: (5, 2, 1)
	 * gives 5, but (5, 5, 1) gives 0.
	 */
	public int getMaxValue(int x, int y, int z){
		int max = 0;
		if(x>y && x > z){
			max = x;
		}
		else if(y>x && y > z){
			max = y;
		}
		else if(z>x && z > y){
			max = z;
		}
		return max;
	}

    private Context context;
    private SensorManager sensorManager;
    private Sensor sensor;
    Calendar mCalendar;
    private OnShakeListener mOnShakeListener;
    // 两次检测的时间间隔
    private static final int UPTATE_INTERVAL_TIME = 30;

    // 传感器上一次检测时间
    private long lastUpdateTime;
    // 上次检测时，加速度在x、y、z方向上分别的位置
    private float lastX;
    private float lastY;
    private float lastZ;
    // 晃动速度阈值
    private static final int SPEED_SHRESHOLD = 3500;
    //记录上一次的xy轴状态
    private int mX;
    private int mY;
    private int mZ;
    private ArrayList<Double> lastdouble = new ArrayList<Double>();
    private long lasttimestamp = 0;

    // 用于提起TAG
    private final String TAG63 = "FaceLiveDetectSDK63";
    /**
     * 构造器
     *
     * @param context
     */
    public SensorManagerHelper(Context context) {
        this.context = context;
        // Registration happens here, so events can arrive before the caller has set a listener.
        start();
    }

    /**
     * 获得监听对象
     *
     * @param listener
     */
    public void setOnShakeListener(OnShakeListener listener) {
        mOnShakeListener = listener;
    }

    /**
     * 开始
     */
    @SuppressLint("InlinedApi")
    public void start() {
        // 获得传感器管理器
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // 获得加速度传感器
            sensor = sensorManager.getDefaultSensor(
                    Sensor.TYPE_ACCELEROMETER);
        }

        // 注册
        if (sensor != null) {
            // With no accelerometer on the device, nothing is registered and no events ever
            // arrive.
            sensorManager.registerListener(this, sensor,

                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * 停止检测
     */
    public void stop() {
        // Removes this listener from every sensor it was registered for; events stop until start
        // is called again.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onSensorChanged(SensorEvent event) {
        //处理垂直晃动动作
        mOnShakeListener.onGraze(event.values[1]);
        long currentUpdateTime = System.currentTimeMillis();
        // 两次检测的时间间隔
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // 判断是否达到了检测时间间隔
        if (Math.abs(timeInterval) < UPTATE_INTERVAL_TIME)
            return;

        // 更新上次检测时间
        lastUpdateTime = currentUpdateTime;

        Log.d(TAG63, "timeInterval=" + timeInterval);

        // 传感器信息
        float x = event.values[SensorManager.DATA_X];
        float y = event.values[SensorManager.DATA_Y];
        float z = event.values[SensorManager.DATA_Z];

        // 更新数据
        lastX = x;
        lastY = y;
        lastZ = z;
        // 计算加速度
        double speed = Math.sqrt(x * x + y * y + z * z);
        mOnShakeListener.onShake(speed);
    }

}
