/*
 * Stand-in for the startup step that the Quarkus build generates. No job of this service needs its
 * work, so it does nothing here.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class SmallRyeHealthProcessor$build5 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
    }
}
