/*
 * Starts and stops the application by running two fixed lists of deploy steps against one shared
 * StartupContext. The static block runs when the class loads. It sets system properties and the
 * NORMAL launch mode, initializes configuration, creates STARTUP_CONTEXT and runs the static-init
 * steps. doStart then stores the command-line arguments, runs the runtime steps in order and
 * prints the startup time. doStop closes the context. Any failure in either list closes the
 * context and throws, so a failed static block leaves the class unusable and doStart never runs.
 */
package io.quarkus.runner;

import io.quarkus.runtime.Application;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.configuration.ProfileManager;

/**
 * This class can be used to start application classes that are build time enhanced
 * <p>
 * It works by invoking tasks in the StartupContext
 */
public class ApplicationImpl extends Application {

    /**
     * Assigned in the static block before any step runs, so doStart's error handler can always use
     * it.
     */
    static org.jboss.logging.Logger LOG;
    /**
     * Created once per class load; both step lists deploy into it, and it is closed on failure or
     * by doStop.
     */
    public static io.quarkus.runtime.StartupContext STARTUP_CONTEXT;

    static {
        // The logging manager property only takes effect if set before java.util.logging first
        // initializes, which is why it comes first.
        System.setProperty("java.util.logging.manager", "org.jboss.logmanager.LogManager");
        System.setProperty("io.netty.allocator.maxOrder", "1");
        System.setProperty("io.netty.noUnsafe", "true");
        // Set before configuration is initialized on the next lines.
        ProfileManager.setLaunchMode(LaunchMode.NORMAL);
        io.quarkus.runtime.Timing.staticInitStarted();
        io.quarkus.runtime.generated.Config.ensureInitialized();
        LOG = org.jboss.logging.Logger.getLogger("io.quarkus.application");
        STARTUP_CONTEXT = new io.quarkus.runtime.StartupContext();
        // Steps run one at a time in this fixed order; they share state only through
        // STARTUP_CONTEXT.
        try {
            new io.quarkus.deployment.steps.LoggingResourceProcessor$setupLoggingStaticInit10().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.HttpSecurityProcessor$setupAuthenticationMechanisms2().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.VertxCoreProcessor$eventLoop8().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.CommandLineArgumentsProcessor$commandLineArgs11().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.QuarkusSecurityCommonProcessor$registerPasswordProvider6().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.VertxCoreProcessor$ioThreadDetector7().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.BlockingOperationControlBuildStep$blockingOP22().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.SmallRyeHealthProcessor$build5().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.SmallRyeContextPropagationProcessor$buildStatic9().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.NativeImageConfigBuildStep$build25().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.InfinispanClientProcessor$build24().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.SyntheticBeansProcessor$initStatic27().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.ArcProcessor$generateResources29().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.ResteasyCommonProcessor$setupResteasyInjection34().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.ResteasyStandaloneBuildStep$staticInit35().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.SmallRyeReactiveMessagingProcessor$build30().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.SwaggerUiProcessor$registerSwaggerUiServletExtension32().deploy(STARTUP_CONTEXT);
        } catch (Throwable t) {
            io.quarkus.dev.appstate.ApplicationStateNotification.notifyStartupFailed(t);
            // Closed before rethrowing, so whatever the completed steps registered is released.
            STARTUP_CONTEXT.close();
            throw new RuntimeException("Failed to start quarkus", t);
        }

    }

    @Override
    protected final void doStart(String[] args) {
        System.setProperty("java.util.logging.manager", "org.jboss.logmanager.LogManager");
        System.setProperty("io.netty.allocator.maxOrder", "1");
        System.setProperty("io.netty.noUnsafe", "true");
        io.quarkus.runtime.NativeImageRuntimePropertiesRecorder.doRuntime();
        io.quarkus.runtime.Timing.mainStarted();
        // Stored before any runtime step runs, so those steps can read the arguments from the
        // context.
        STARTUP_CONTEXT.setCommandLineArguments(args);
        try {
            // The two configuration setup steps run ahead of the steps that follow them in this
            // list.
            new io.quarkus.deployment.steps.BootstrapConfigSetup().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.NettyProcessor$eagerlyInitClass1().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.RuntimeConfigSetup().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.InfinispanClientProcessor$configureRuntimeProperties15().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.HttpSecurityProcessor$initBasicAuth4().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.ThreadPoolSetup$createExecutor18().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.VertxCoreProcessor$build13().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.VertxCoreProcessor$eventLoopCount19().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.ArcProcessor$setupExecutor21().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.VertxHttpProcessor$cors16().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.BannerProcessor$recordBanner14().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.VertxHttpProcessor$bodyHandler12().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.LoggingResourceProcessor$setupLoggingRuntimeInit23().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.SyntheticBeansProcessor$initRuntime26().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.ConfigBuildStep$validateConfigProperties31().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.VertxProcessor$build33().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.SmallRyeContextPropagationProcessor$build36().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.ResteasyStandaloneBuildStep$boot37().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.VertxHttpProcessor$initializeRouter38().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.VertxHttpProcessor$finalizeRouter39().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.ShutdownListenerBuildStep$setupShutdown41().deploy(STARTUP_CONTEXT);
            new io.quarkus.deployment.steps.LifecycleEventsBuildStep$startupEvent40().deploy(STARTUP_CONTEXT);
            // Opening the socket is last, after the router is initialized and finalized and the
            // startup event step has run.
            new io.quarkus.deployment.steps.VertxHttpProcessor$openSocket42().deploy(STARTUP_CONTEXT);
            // Passes the application name, version, framework version, feature list and active
            // profile. It is reached only when every step above succeeded.
            io.quarkus.runtime.Timing.printStartupTime("jobs-service", "0.11.0", "1.4.1.Final", "cdi, infinispan-client, mutiny, resteasy, resteasy-jackson, security, smallrye-context-propagation, smallrye-health, smallrye-openapi, smallrye-reactive-messaging, smallrye-reactive-messaging-kafka, smallrye-reactive-streams-operators, swagger-ui, vertx, vertx-web", io.quarkus.runtime.configuration.ProfileManager.getActiveProfile(), false);
        } catch (Throwable t) {
            LOG.error("Failed to start application", t);
            // Make sure the error reaches the console if logging was never activated
            org.jboss.logmanager.handlers.DelayedHandler delayedHandler = io.quarkus.runtime.logging.InitialConfigurator.DELAYED_HANDLER;
            // Console handling is added only while the delayed handler is inactive, so a logging
            // setup that was already activated is left as is.
            if (!delayedHandler.isActivated()) {
                delayedHandler.setHandlers(new java.util.logging.Handler[]{new java.util.logging.ConsoleHandler()});
            }
            // Closed here too, so a partial start does not leave the context open.
            STARTUP_CONTEXT.close();
            throw new RuntimeException("Failed to start quarkus", t);
        }
    }

    @Override
    protected final void doStop() {
        // Relies on the static block having created STARTUP_CONTEXT.
        STARTUP_CONTEXT.close();
    }

    @Override
    public String getName() {
        // Same name as the one passed to printStartupTime.
        return "jobs-service";
    }
}
