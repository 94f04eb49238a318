/*
 * Stores jobs in a concurrent map keyed by id. Each single-job read or write runs through runAsync
 * on a Vert.x worker, while the two queries read the map on the caller's thread. The base class
 * adds status-change publishing, merge and findByStatus on top of these methods.
 */
package org.kie.kogito.jobs.service.repository.impl;

import io.vertx.core.Vertx;

import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

import org.eclipse.microprofile.reactive.streams.operators.PublisherBuilder;
import org.eclipse.microprofile.reactive.streams.operators.ReactiveStreams;
import org.kie.kogito.jobs.service.model.JobStatus;
import org.kie.kogito.jobs.service.model.ScheduledJob;
import org.kie.kogito.jobs.service.qualifier.Repository;
import org.kie.kogito.jobs.service.stream.JobStreams;

/**
 * Keeps jobs in a map by id, for as long as the service runs.
 */
@ApplicationScoped
@Repository("in-memory")
public class InMemoryJobRepository extends BaseReactiveJobRepository {

    /**
     * A concurrent map is used because worker threads and query callers touch it at the same time.
     * It rejects a null id, so saving or looking up a null id fails the returned stage.
     */
    private final Map<String, ScheduledJob> jobMap = new ConcurrentHashMap<>();

    /**
     * For the client proxy only.
     */
    protected InMemoryJobRepository() {
    }

    @Inject
    public InMemoryJobRepository(Vertx vertx, JobStreams jobStreams) {
        super(vertx, jobStreams);
    }

    @Override
    public CompletionStage<ScheduledJob> doSave(ScheduledJob job) {
        return runAsync(() -> {
            // A job with an existing id replaces the stored one, and the stage yields the job that
            // was passed in.
            jobMap.put(job.getId(), job);
            return job;
        });
    }

    @Override
    public CompletionStage<ScheduledJob> get(String id) {
        // Completes with null for an unknown id, which merge relies on.
        return runAsync(() -> jobMap.get(id));
    }

    @Override
    public CompletionStage<Boolean> exists(String id) {
        return runAsync(() -> jobMap.containsKey(id));
    }

    @Override
    public CompletionStage<ScheduledJob> delete(String id) {
        // Yields the removed job, or null when no job had that id.
        return runAsync(() -> jobMap.remove(id));
    }

    @Override
    public PublisherBuilder<ScheduledJob> findAll() {
        // Reads the live values view only when the stream runs, in the map's order, so jobs saved
        // after this call may still appear.
        return ReactiveStreams.fromIterable(jobMap.values());
    }

    /**
     * Both dates are included; the highest priority comes first.
     */
    @Override
    public PublisherBuilder<ScheduledJob> findByStatusBetweenDatesOrderByPriority(ZonedDateTime fromExpirationTime,
            ZonedDateTime toExpirationTime, JobStatus... status) {
        // Unlike findAll, this filters, sorts and copies at call time. Example: bounds 2200 to
        // 2202 with SCHEDULED and RETRY keep jobs at exactly 2200 and 2202 but drop those one
        // second outside, ordering priorities 7, 4, 1.
        return ReactiveStreams.fromIterable(jobMap.values().stream()
                .filter(job -> Arrays.asList(status).contains(job.getStatus()))
                .filter(job -> !job.getExpirationTime().isBefore(fromExpirationTime)
                        && !job.getExpirationTime().isAfter(toExpirationTime))
                .sorted(Comparator.comparing(ScheduledJob::getPriority, Comparator.reverseOrder()))
                .collect(Collectors.toList()));
    }
}
