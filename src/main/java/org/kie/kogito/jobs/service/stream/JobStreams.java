package org.kie.kogito.jobs.service.stream;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.UncheckedIOException;

import org.jboss.logging.Logger;
import org.kie.kogito.jobs.service.model.ScheduledJob;

/**
 * Publishes job status changes. There is no message broker here, so each change goes to the log
 * as one line of JSON.
 */
public class JobStreams {

    private static final Logger LOGGER = Logger.getLogger(JobStreams.class);

    private final ObjectMapper objectMapper;

    public JobStreams(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    public void publishJobStatusChange(ScheduledJob job) {
        try {
            LOGGER.info("Job status change: " + objectMapper.writeValueAsString(job));
        } catch (JsonProcessingException e) {
            throw new UncheckedIOException(e);
        }
    }
}
