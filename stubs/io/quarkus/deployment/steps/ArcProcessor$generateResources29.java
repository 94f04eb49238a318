/*
 * Stand-in for the startup step that the Quarkus build generates. It starts the ArC container,
 * which loads the beans that Default_ComponentsProvider registers, and shuts it down at stop.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class ArcProcessor$generateResources29 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        ShutdownContext shutdownContext = (ShutdownContext) context.getValue(ShutdownContext.class.getName());
        try {
            new ArcRecorder().getContainer(shutdownContext);
        } catch (Exception e) {
            throw new RuntimeException("Failed to start the ArC container", e);
        }
    }
}
