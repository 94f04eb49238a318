/*
 * Picks one ReactiveJobRepository bean when the container creates this bean, then passes every
 * call straight through and adds nothing itself. The choice comes from the
 * kogito.jobs-service.persistence setting, matched against the Repository qualifier. Publishing,
 * merging and filtering therefore all happen in the chosen repository.
 */
package org.kie.kogito.jobs.service.repository.impl;

import java.time.ZonedDateTime;
import java.util.Optional;
import java.util.concurrent.CompletionStage;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.Any;
import javax.enterprise.inject.Default;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;

import org.eclipse.microprofile.config.inject.ConfigProperty;
import org.eclipse.microprofile.reactive.streams.operators.PublisherBuilder;
import org.kie.kogito.jobs.service.model.JobStatus;
import org.kie.kogito.jobs.service.model.ScheduledJob;
import org.kie.kogito.jobs.service.qualifier.Repository_Shared_AnnotationLiteral;
import org.kie.kogito.jobs.service.repository.ReactiveJobRepository;

/**
 * The repository that the rest of the service uses. It forwards every call to the repository that
 * the persistence setting names, the in-memory one where it is not set.
 */
@Default
@ApplicationScoped
public class JobRepositoryDelegate implements ReactiveJobRepository {

    /**
     * Set once at creation, so a later change to the setting does not move an existing delegate.
     */
    private ReactiveJobRepository delegate;

    /**
     * For the client proxy only.
     */
    protected JobRepositoryDelegate() {
    }

    @Inject
    public JobRepositoryDelegate(@Any Instance<ReactiveJobRepository> instance,
            @ConfigProperty(name = "kogito.jobs-service.persistence") Optional<String> persistence) {
        // Looks among all beans by qualifier value, using in-memory when the setting is absent. If
        // no bean carries the value, get() throws UnsatisfiedResolutionException and the delegate
        // is never created.
        this.delegate = instance.select(new Repository_Shared_AnnotationLiteral(persistence.orElse("in-memory"))).get();
    }

    @Override
    public CompletionStage<ScheduledJob> save(ScheduledJob job) {
        // Calling the delegate's own save keeps the status-change publishing that its base class
        // adds.
        return delegate.save(job);
    }

    @Override
    public CompletionStage<ScheduledJob> merge(String id, ScheduledJob job) {
        // Merge runs entirely in the delegate, so the delegate's own get and save are the ones
        // used.
        return delegate.merge(id, job);
    }

    @Override
    public CompletionStage<ScheduledJob> get(String id) {
        return delegate.get(id);
    }

    @Override
    public CompletionStage<Boolean> exists(String id) {
        return delegate.exists(id);
    }

    @Override
    public CompletionStage<ScheduledJob> delete(String id) {
        return delegate.delete(id);
    }

    @Override
    public CompletionStage<ScheduledJob> delete(ScheduledJob job) {
        return delegate.delete(job);
    }

    @Override
    public PublisherBuilder<ScheduledJob> findAll() {
        return delegate.findAll();
    }

    @Override
    public PublisherBuilder<ScheduledJob> findByStatus(JobStatus... status) {
        return delegate.findByStatus(status);
    }

    @Override
    public PublisherBuilder<ScheduledJob> findByStatusBetweenDatesOrderByPriority(ZonedDateTime fromExpirationTime,
            ZonedDateTime toExpirationTime, JobStatus... status) {
        return delegate.findByStatusBetweenDatesOrderByPriority(fromExpirationTime, toExpirationTime, status);
    }
}
