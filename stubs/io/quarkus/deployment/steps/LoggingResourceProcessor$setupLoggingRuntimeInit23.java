/*
 * Stand-in for the startup step that the Quarkus build generates. It turns console logging on;
 * what was logged before then is written out now.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.logging.InitialConfigurator;

import java.util.logging.Handler;

public class LoggingResourceProcessor$setupLoggingRuntimeInit23 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        InitialConfigurator.DELAYED_HANDLER.setHandlers(new Handler[] { InitialConfigurator.createDefaultHandler() });
    }
}
