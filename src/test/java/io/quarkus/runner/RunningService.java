package io.quarkus.runner;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ArcContainer;
import io.quarkus.runtime.Application;

import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * Starts the service once for every test class, as Quarkus.run does, and stops it after the last
 * one: the static start runs only once a JVM.
 */
public class RunningService implements BeforeAllCallback {

    @Override
    public void beforeAll(ExtensionContext context) {
        context.getRoot().getStore(ExtensionContext.Namespace.GLOBAL)
                .getOrComputeIfAbsent(RunningService.class, key -> new Started(), Started.class);
    }

    static class Started implements ExtensionContext.Store.CloseableResource {

        private final Application application = new ApplicationImpl();
        private final ArcContainer container;

        Started() {
            application.start(new String[0]);
            container = Arc.container();
        }

        @Override
        public void close() {
            application.stop();
            if (container.isRunning()) {
                throw new AssertionError("The ArC container still runs after the stop");
            }
        }
    }
}
