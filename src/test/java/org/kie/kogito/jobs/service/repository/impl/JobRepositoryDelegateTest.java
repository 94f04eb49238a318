/*
 * Checks that the default ReactiveJobRepository forwards to the in-memory bean when the
 * persistence setting is absent. It also checks that creating the delegate with a name that no
 * repository carries fails.
 */
package org.kie.kogito.jobs.service.repository.impl;

import io.quarkus.arc.Arc;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.runner.RunningService;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;

import javax.enterprise.inject.UnsatisfiedResolutionException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.kie.kogito.jobs.service.model.JobStatus;
import org.kie.kogito.jobs.service.model.ScheduledJob;
import org.kie.kogito.jobs.service.qualifier.Repository_Shared_AnnotationLiteral;
import org.kie.kogito.jobs.service.repository.ReactiveJobRepository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

@ExtendWith(RunningService.class)
class JobRepositoryDelegateTest {

    private static final String PERSISTENCE = "kogito.jobs-service.persistence";

    @Test
    void forwardsToTheInMemoryRepositoryByDefault() {
        ReactiveJobRepository repository = Arc.container().instance(ReactiveJobRepository.class).get();
        ReactiveJobRepository inMemory = Arc.container()
                .instance(InMemoryJobRepository.class, new Repository_Shared_AnnotationLiteral("in-memory")).get();
        // The default injection of ReactiveJobRepository resolves to the delegate, reached through
        // its client proxy.
        assertTrue(repository instanceof JobRepositoryDelegate_ClientProxy);
        ZonedDateTime expirationTime = ZonedDateTime.of(2500, 1, 1, 10, 0, 0, 0, ZoneOffset.UTC);

        // A write through one is read back through the other, so both reach the same map.
        repository.save(new ScheduledJob("delegate-1", JobStatus.SCHEDULED, expirationTime, 1)).toCompletableFuture().join();
        assertEquals("delegate-1", inMemory.get("delegate-1").toCompletableFuture().join().getId());
        inMemory.save(new ScheduledJob("delegate-2", JobStatus.SCHEDULED, expirationTime, 1)).toCompletableFuture().join();
        assertEquals("delegate-2", repository.get("delegate-2").toCompletableFuture().join().getId());
    }

    @Test
    void aRepositoryNameThatNoBeanCarriesIsUnsatisfied() {
        // Takes the bean rather than an instance, so that create below builds a fresh delegate and
        // leaves the shared one alone.
        InjectableBean<JobRepositoryDelegate> bean = Arc.container().instance(JobRepositoryDelegate.class).getBean();
        // Set as a system property so that the fresh delegate's configuration injection sees a
        // repository name that no bean carries.
        System.setProperty(PERSISTENCE, "unknown");
        try {
            assertThrows(UnsatisfiedResolutionException.class, () -> bean.create(new CreationalContextImpl<>(bean)));
        } finally {
            // Cleared in finally so that later tests see the default again.
            System.clearProperty(PERSISTENCE);
        }
    }
}
