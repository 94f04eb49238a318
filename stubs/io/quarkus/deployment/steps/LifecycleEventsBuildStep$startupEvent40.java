/*
 * Stand-in for the startup step that the Quarkus build generates. It fires StartupEvent through
 * the container, and ShutdownEvent at stop, before the container goes down.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.Arc;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.ShutdownEvent;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupEvent;
import io.quarkus.runtime.StartupTask;

import javax.enterprise.inject.spi.BeanManager;

public class LifecycleEventsBuildStep$startupEvent40 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        BeanManager beanManager = Arc.container().beanManager();
        beanManager.getEvent().fire(new StartupEvent());
        ShutdownContext shutdownContext = (ShutdownContext) context.getValue(ShutdownContext.class.getName());
        shutdownContext.addShutdownTask(() -> beanManager.getEvent().fire(new ShutdownEvent()));
    }
}
