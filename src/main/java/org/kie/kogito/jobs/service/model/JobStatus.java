package org.kie.kogito.jobs.service.model;

/**
 * The states a scheduled job goes through.
 */
public enum JobStatus {
    SCHEDULED,
    RETRY,
    EXECUTED,
    ERROR,
    CANCELED
}
