/*
 * Checks that the service started by RunningService leaves the ArC container running.
 */
package io.quarkus.runner;

import io.quarkus.arc.Arc;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import static org.junit.jupiter.api.Assertions.assertTrue;

@ExtendWith(RunningService.class)
class ApplicationImplTest {

    @Test
    void startRunsTheContainer() {
        assertTrue(Arc.container().isRunning());
    }
}
