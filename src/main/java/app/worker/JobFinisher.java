package app.worker;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * Tells the job service that a job is done.
 */
public final class JobFinisher {
    public final JobService service;

    public JobFinisher(JobService service) {
        this.service = service;
    }

    public void finishJob(JobParameters parameters) {
        service.jobFinished(parameters, false);
    }
}
