/*
 * Stand-in for the startup step that the Quarkus build generates. It hands the Vert.x instance to
 * the container, where the Vert.x provider of Default_ComponentsProvider reads it.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.vertx.core.Vertx;

import java.util.Collections;
import java.util.function.Supplier;

public class SyntheticBeansProcessor$initRuntime26 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        Vertx vertx = (Vertx) context.getValue(Vertx.class.getName());
        Supplier<?> vertxSupplier = () -> vertx;
        new ArcRecorder().initRuntimeSupplierBeans(Collections.singletonMap("io.vertx.core.Vertx", vertxSupplier));
    }
}
