/*
 * Stand-in for the Firebase JobDispatcher's JobParameters: what a started job is given. The
 * stand-in JobService runs its job at once, with no schedule, so there is nothing to describe.
 */
package com.firebase.jobdispatcher;

/**
 * The parameters of one run of a job.
 */
public class JobParameters {

    JobParameters() {
    }
}
