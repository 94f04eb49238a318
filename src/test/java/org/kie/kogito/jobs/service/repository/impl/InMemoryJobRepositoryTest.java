/*
 * Exercises the in-memory repository through its client proxy against the shared running service:
 * saving, reading, the three queries, merge and delete. Every test uses ids with its own prefix
 * and far-future dates, so jobs left by other tests never change its results.
 */
package org.kie.kogito.jobs.service.repository.impl;

import io.quarkus.arc.Arc;
import io.quarkus.runner.RunningService;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.microprofile.reactive.streams.operators.PublisherBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.kie.kogito.jobs.service.model.JobStatus;
import org.kie.kogito.jobs.service.model.ScheduledJob;
import org.kie.kogito.jobs.service.qualifier.Repository_Shared_AnnotationLiteral;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

@ExtendWith(RunningService.class)
class InMemoryJobRepositoryTest {

    /**
     * Looked up with the in-memory qualifier. The field is set again for each test instance, but
     * the application-scoped bean behind the proxy is the same each time.
     */
    private final InMemoryJobRepository repository = Arc.container()
            .instance(InMemoryJobRepository.class, new Repository_Shared_AnnotationLiteral("in-memory")).get();

    /**
     * Example: at(2100) is 2100-01-01T10:00Z, and adding or taking one second gives a time just
     * outside a bound.
     */
    private static ZonedDateTime at(int year) {
        return ZonedDateTime.of(year, 1, 1, 10, 0, 0, 0, ZoneOffset.UTC);
    }

    // The repository is shared by every test, so each test looks only at its own ids
    private static List<String> ids(PublisherBuilder<ScheduledJob> jobs, String prefix) {
        // Runs the publisher to a list, then keeps the ids with the prefix in the order the
        // publisher gave them.
        return jobs.toList().run().toCompletableFuture().join().stream()
                .map(ScheduledJob::getId).filter(id -> id.startsWith(prefix)).collect(Collectors.toList());
    }

    private void save(ScheduledJob... jobs) {
        for (ScheduledJob job : jobs) {
            // assertSame checks that save yields the very job passed in, not a copy.
            assertSame(job, repository.save(job).toCompletableFuture().join());
        }
    }

    @Test
    void keepsJobs() {
        assertTrue(repository instanceof InMemoryJobRepository_ClientProxy);
        save(new ScheduledJob("keep-1", JobStatus.SCHEDULED, at(2100), 1),
                new ScheduledJob("keep-2", JobStatus.RETRY, at(2101), 5),
                new ScheduledJob("keep-3", JobStatus.EXECUTED, at(2102), 3));

        assertEquals(JobStatus.RETRY, repository.get("keep-2").toCompletableFuture().join().getStatus());
        assertTrue(repository.exists("keep-3").toCompletableFuture().join());
        // Sorted because findAll follows the map's order, which is not by id.
        assertEquals(List.of("keep-1", "keep-2", "keep-3"), ids(repository.findAll(), "keep-").stream().sorted().collect(Collectors.toList()));
        assertEquals(List.of("keep-2"), ids(repository.findByStatus(JobStatus.RETRY), "keep-"));
        // keep-1 (2100, priority 1) and keep-2 (2101, priority 5) fall in the inclusive range, and
        // keep-3 is dropped for its status. Priority 5 comes before priority 1.
        assertEquals(List.of("keep-2", "keep-1"), ids(repository.findByStatusBetweenDatesOrderByPriority(at(2100), at(2101),
                JobStatus.SCHEDULED, JobStatus.RETRY), "keep-"));

        // A null field in the update keeps the stored value, so only the status changes. The next
        // get shows that the change is stored.
        ScheduledJob merged = repository.merge("keep-1", new ScheduledJob(null, JobStatus.CANCELED, null, null)).toCompletableFuture().join();
        assertEquals(JobStatus.CANCELED, merged.getStatus());
        assertEquals(at(2100), merged.getExpirationTime());
        assertEquals(1, merged.getPriority());
        assertEquals(JobStatus.CANCELED, repository.get("keep-1").toCompletableFuture().join().getStatus());

        assertEquals("keep-1", repository.delete("keep-1").toCompletableFuture().join().getId());
        // Deleting by job needs only its id; the other fields are ignored.
        assertEquals("keep-2", repository.delete(new ScheduledJob("keep-2", null, null, null)).toCompletableFuture().join().getId());
        assertFalse(repository.exists("keep-1").toCompletableFuture().join());
        assertNull(repository.get("keep-2").toCompletableFuture().join());
        // Deleting an id that is already gone completes with null rather than failing.
        assertNull(repository.delete("keep-2").toCompletableFuture().join());
        assertEquals(List.of("keep-3"), ids(repository.findAll(), "keep-"));
    }

    @Test
    void betweenDatesIncludesBothBoundsOnlyWithTheGivenStatusesHighestPriorityFirst() {
        // Trace: dates-before and dates-after are one second outside the range, and
        // dates-other-status has ERROR, which is not asked for. That leaves priorities 7, 4 and 1.
        save(new ScheduledJob("dates-before", JobStatus.SCHEDULED, at(2200).minusSeconds(1), 9),
                new ScheduledJob("dates-from", JobStatus.SCHEDULED, at(2200), 1),
                new ScheduledJob("dates-inside", JobStatus.RETRY, at(2201), 7),
                new ScheduledJob("dates-other-status", JobStatus.ERROR, at(2201), 8),
                new ScheduledJob("dates-to", JobStatus.SCHEDULED, at(2202), 4),
                new ScheduledJob("dates-after", JobStatus.SCHEDULED, at(2202).plusSeconds(1), 9));

        assertEquals(List.of("dates-inside", "dates-to", "dates-from"), ids(repository.findByStatusBetweenDatesOrderByPriority(
                at(2200), at(2202), JobStatus.SCHEDULED, JobStatus.RETRY), "dates-"));
    }

    @Test
    void findByStatusKeepsOnlyTheGivenStatuses() {
        save(new ScheduledJob("status-scheduled", JobStatus.SCHEDULED, at(2300), 1),
                new ScheduledJob("status-error", JobStatus.ERROR, at(2300), 1),
                new ScheduledJob("status-canceled", JobStatus.CANCELED, at(2300), 1));

        // Sorted because the order follows the map, not the ids.
        assertEquals(List.of("status-canceled", "status-error"), ids(repository.findByStatus(JobStatus.ERROR, JobStatus.CANCELED), "status-")
                .stream().sorted().collect(Collectors.toList()));
    }

    @Test
    void mergeOfAnUnknownIdStoresNothing() {
        // With no stored job, merge completes with null and saves nothing, so the id stays absent.
        assertNull(repository.merge("merge-unknown", new ScheduledJob(null, JobStatus.ERROR, at(2400), 1)).toCompletableFuture().join());
        assertFalse(repository.exists("merge-unknown").toCompletableFuture().join());
    }
}
