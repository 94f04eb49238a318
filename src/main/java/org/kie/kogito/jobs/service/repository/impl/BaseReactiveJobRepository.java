/*
 * Runs each storage step as blocking work on a Vert.x worker and hands its result back through a
 * CompletionStage. It also builds merge, delete by job and findByStatus on top of the subclass's
 * get, delete, findAll and save. A subclass supplies doSave and the lookups, and save wraps doSave
 * so that every stored job is published through JobStreams, including one written by merge.
 */
package org.kie.kogito.jobs.service.repository.impl;

import io.vertx.core.Vertx;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.function.Supplier;

import org.eclipse.microprofile.reactive.streams.operators.PublisherBuilder;
import org.kie.kogito.jobs.service.model.JobStatus;
import org.kie.kogito.jobs.service.model.ScheduledJob;
import org.kie.kogito.jobs.service.repository.ReactiveJobRepository;
import org.kie.kogito.jobs.service.stream.JobStreams;

/**
 * What every repository shares: blocking work on Vert.x worker threads, and a status change
 * published for each save.
 */
public abstract class BaseReactiveJobRepository implements ReactiveJobRepository {

    /**
     * Both fields stay null in an instance made by the no-argument constructor; only the injecting
     * constructor sets them.
     */
    private Vertx vertx;
    private JobStreams jobStreams;

    /**
     * For the client proxy only.
     */
    protected BaseReactiveJobRepository() {
    }

    public BaseReactiveJobRepository(Vertx vertx, JobStreams jobStreams) {
        this.vertx = vertx;
        this.jobStreams = jobStreams;
    }

    public <T> CompletionStage<T> runAsync(Supplier<T> function) {
        CompletableFuture<T> future = new CompletableFuture<>();
        // executeBlocking runs the supplier off the event loop. If the supplier throws, the
        // promise fails and the returned stage completes exceptionally with that cause, so the
        // failure is never thrown from this method.
        vertx.<T> executeBlocking(promise -> promise.complete(function.get()), result -> {
            if (result.succeeded()) {
                future.complete(result.result());
            } else {
                future.completeExceptionally(result.cause());
            }
        });
        return future;
    }

    public abstract CompletionStage<ScheduledJob> doSave(ScheduledJob job);

    @Override
    public CompletionStage<ScheduledJob> save(ScheduledJob job) {
        // Publishing waits for doSave to succeed, so a failed save publishes nothing. If writing
        // the status line fails, the stage fails even though the job is already stored.
        return doSave(job).thenApply(saved -> {
            jobStreams.publishJobStatusChange(saved);
            return saved;
        });
    }

    /**
     * The fields that job sets replace those of the stored job. Completes with null where no job
     * has that id.
     */
    @Override
    public CompletionStage<ScheduledJob> merge(String id, ScheduledJob job) {
        // Example: a stored (keep-1, SCHEDULED, 2100, 1) merged with (null, CANCELED, null, null)
        // saves (keep-1, CANCELED, 2100, 1). The update's own id is ignored and the argument's id
        // is used.
        return get(id).thenCompose(stored -> {
            if (stored == null) {
                return CompletableFuture.completedFuture(null);
            }
            return save(new ScheduledJob(id,
                    job.getStatus() != null ? job.getStatus() : stored.getStatus(),
                    job.getExpirationTime() != null ? job.getExpirationTime() : stored.getExpirationTime(),
                    job.getPriority() != null ? job.getPriority() : stored.getPriority()));
        });
    }

    @Override
    public CompletionStage<ScheduledJob> delete(ScheduledJob job) {
        return delete(job.getId());
    }

    @Override
    public PublisherBuilder<ScheduledJob> findByStatus(JobStatus... status) {
        // An empty status list matches no job.
        return findAll().filter(job -> Arrays.asList(status).contains(job.getStatus()));
    }
}
