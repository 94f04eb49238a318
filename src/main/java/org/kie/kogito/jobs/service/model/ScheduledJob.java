/*
 * Holds one job's id, status, expiration time and priority, and has no setters, so a change means
 * building a new job, as merge does. Any field may be null; merge reads a null in the update as
 * "keep the stored value".
 */
package org.kie.kogito.jobs.service.model;

import java.time.ZonedDateTime;

/**
 * A job as the repositories keep it. Jackson writes it through its getters.
 */
public class ScheduledJob {

    private final String id;
    private final JobStatus status;
    private final ZonedDateTime expirationTime;
    private final Integer priority;

    public ScheduledJob(String id, JobStatus status, ZonedDateTime expirationTime, Integer priority) {
        this.id = id;
        this.status = status;
        this.expirationTime = expirationTime;
        this.priority = priority;
    }

    public String getId() {
        return id;
    }

    public JobStatus getStatus() {
        return status;
    }

    public ZonedDateTime getExpirationTime() {
        return expirationTime;
    }

    public Integer getPriority() {
        return priority;
    }
}
