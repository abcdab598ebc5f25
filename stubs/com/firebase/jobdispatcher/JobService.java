/*
 * Stand-in for the Firebase JobDispatcher's JobService: an android.app.Service that runs its job
 * each time it is started and stops itself when the job reports its work finished.
 */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A service whose work is a job.
 */
public abstract class JobService extends Service {

    /**
     * Starts the job; returns true if its work goes on in the background, false if it is finished.
     */
    public abstract boolean onStartJob(JobParameters params);

    /**
     * Called when the job is stopped before it finished; returns true to have it run again.
     */
    public abstract boolean onStopJob(JobParameters params);

    /**
     * Runs the job, and stops this service when the job reports its work finished.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!onStartJob(new JobParameters())) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    /**
     * Returns null: the service cannot be bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
