/*
 * Declares the asynchronous operations on stored jobs: single-job calls complete a
 * CompletionStage, and queries return a PublisherBuilder that yields nothing until it is run.
 * BaseReactiveJobRepository builds merge, delete by job and findByStatus from the other
 * operations, and JobRepositoryDelegate forwards every call to the implementation that the
 * configuration picks.
 */
package org.kie.kogito.jobs.service.repository;

import java.time.ZonedDateTime;
import java.util.concurrent.CompletionStage;

import org.eclipse.microprofile.reactive.streams.operators.PublisherBuilder;
import org.kie.kogito.jobs.service.model.JobStatus;
import org.kie.kogito.jobs.service.model.ScheduledJob;

/**
 * Where scheduled jobs are kept. Each call answers asynchronously.
 */
public interface ReactiveJobRepository {

    CompletionStage<ScheduledJob> save(ScheduledJob job);

    CompletionStage<ScheduledJob> merge(String id, ScheduledJob job);

    CompletionStage<ScheduledJob> get(String id);

    CompletionStage<Boolean> exists(String id);

    CompletionStage<ScheduledJob> delete(String id);

    CompletionStage<ScheduledJob> delete(ScheduledJob job);

    PublisherBuilder<ScheduledJob> findAll();

    PublisherBuilder<ScheduledJob> findByStatus(JobStatus... status);

    PublisherBuilder<ScheduledJob> findByStatusBetweenDatesOrderByPriority(ZonedDateTime fromExpirationTime,
            ZonedDateTime toExpirationTime, JobStatus... status);
}
