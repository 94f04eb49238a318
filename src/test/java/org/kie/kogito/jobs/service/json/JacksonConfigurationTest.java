/*
 * Saves one job through the default repository and catches the status line that JobStreams logs.
 * It checks that the expiration time is written as ISO text.
 */
package org.kie.kogito.jobs.service.json;

import io.quarkus.arc.Arc;
import io.quarkus.runner.RunningService;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.kie.kogito.jobs.service.model.JobStatus;
import org.kie.kogito.jobs.service.model.ScheduledJob;
import org.kie.kogito.jobs.service.repository.ReactiveJobRepository;
import org.kie.kogito.jobs.service.stream.JobStreams;

import static org.junit.jupiter.api.Assertions.assertEquals;

@ExtendWith(RunningService.class)
class JacksonConfigurationTest {

    @Test
    void statusChangeLineShowsTheExpirationTimeAsIsoText() {
        // A thread-safe list, because the line may be logged on the thread that completes the save
        // rather than on the test thread.
        List<String> lines = new CopyOnWriteArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                lines.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // The handler is attached to the java.util.logging logger named after JobStreams, the name
        // that class logs under.
        Logger logger = Logger.getLogger(JobStreams.class.getName());
        logger.addHandler(handler);
        try {
            // join waits for save, whose status line is logged before its stage completes, so the
            // line is caught before the handler is removed.
            Arc.container().instance(ReactiveJobRepository.class).get()
                    .save(new ScheduledJob("json-1", JobStatus.SCHEDULED, ZonedDateTime.of(2027, 1, 1, 10, 0, 0, 0, ZoneOffset.UTC), 3))
                    .toCompletableFuture().join();
        } finally {
            logger.removeHandler(handler);
        }
        // Exactly one line is expected. The date shows as 2027-01-01T10:00:00Z because the
        // customizer turns off timestamps.
        assertEquals(List.of("Job status change: {\"id\":\"json-1\",\"status\":\"SCHEDULED\",\"expirationTime\":\"2027-01-01T10:00:00Z\",\"priority\":3}"),
                lines);
    }
}
