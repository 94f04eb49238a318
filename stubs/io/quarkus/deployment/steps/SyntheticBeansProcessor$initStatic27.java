/*
 * Stand-in for the startup step that the Quarkus build generates. It creates the map of beans that
 * are handed to the container from outside; none is known at static init.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;

public class SyntheticBeansProcessor$initStatic27 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        new ArcRecorder().initStaticSupplierBeans(new HashMap<>());
    }
}
