/*
 * Stand-in for the startup step that the Quarkus build generates. It creates the Vert.x instance
 * that the repositories run their work on, keeps it in the startup context and closes it at stop.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.vertx.core.Vertx;

public class VertxCoreProcessor$build13 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        Vertx vertx = Vertx.vertx();
        context.putValue(Vertx.class.getName(), vertx);
        ShutdownContext shutdownContext = (ShutdownContext) context.getValue(ShutdownContext.class.getName());
        shutdownContext.addLastShutdownTask(vertx::close);
    }
}
