/*
 * Stand-in for the startup step that the Quarkus build generates. It gives the shutdown recorder
 * its listeners, none here, and no timeout, which the stop reads.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.runtime.shutdown.ShutdownRecorder;

import java.util.Collections;
import java.util.Optional;

public class ShutdownListenerBuildStep$setupShutdown41 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        ShutdownConfig shutdownConfig = new ShutdownConfig();
        shutdownConfig.timeout = Optional.empty();
        new ShutdownRecorder().setListeners(Collections.emptyList(), shutdownConfig);
    }
}
