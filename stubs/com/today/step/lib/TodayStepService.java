// Stand-in for the today-step library's TodayStepService (not served): counts today's steps from the step sensor.
package com.today.step.lib;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TodayStepService extends Service implements SensorEventListener {

    private SensorManager sensorManager;
    private String day = today();
    private int steps;
    private float counterBase = -1;
    private float lastCounter = -1;
    private boolean enableNotification = true;

    private final ISportStepInterface.Stub binder = new ISportStepInterface.Stub() {
        @Override
        public int getCurrentTimeSportStep() {
            return todaySteps();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        }
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The flag is only stored here, while the library shows a step notification when it is
            // true.
            enableNotification = intent.getBooleanExtra("enableNotification", true);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        todaySteps();
        int type = event.sensor.getType();
        if (type == Sensor.TYPE_STEP_DETECTOR) {
            steps++;
        } else if (type == Sensor.TYPE_STEP_COUNTER) {
            lastCounter = event.values[0];
            // The first reading becomes the base, so a new service counts from zero and earlier
            // steps today are lost, unlike the library, which saves today's steps.
            if (counterBase < 0) {
                counterBase = lastCounter;
            }
            steps = (int) (lastCounter - counterBase);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private synchronized int todaySteps() {
        String now = today();
        if (!now.equals(day)) {
            day = now;
            steps = 0;
            counterBase = lastCounter;
        }
        return steps;
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
