/*
 * Describes the application-scoped JacksonConfiguration bean to the container: its bean class,
 * scope, type set and a fixed identifier, and it creates plain instances on request. Lookups
 * through get(CreationalContext) never return a real instance but one shared
 * JacksonConfiguration_ClientProxy, which later asks the application context for the instance that
 * create builds.
 */
package org.kie.kogito.jobs.service.json;

import io.quarkus.arc.InjectableBean;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.spi.CreationalContext;

public class JacksonConfiguration_Bean
        implements InjectableBean, Supplier {

    /**
     * Type set used when matching injection points: Object and JacksonConfiguration, filled once
     * in the constructor and read-only afterwards.
     */
    private final Set types;

    @Override
    public Object get() {
        // Supplier view of the bean, handing out this descriptor itself to whoever holds the
        // Supplier.
        return this;
    }

    @Override
    public Class getBeanClass() {
        return JacksonConfiguration.class;
    }

    @Override
    public JacksonConfiguration get(CreationalContext creationalContext) {
        // Callers get the proxy, not a new instance; create is only reached when the context has
        // no instance yet.
        return proxy();
    }

    @Override
    public Set getTypes() {
        return types;
    }

    @Override
    public Class getScope() {
        return ApplicationScoped.class;
    }

    @Override
    public JacksonConfiguration create(CreationalContext creationalContext) {
        return new JacksonConfiguration();
    }

    @Override
    public String getIdentifier() {
        return "8646364dd6adb5ef4880b26a1f44401778400a77";
    }

    public JacksonConfiguration_Bean() {
        try {
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            Set types = new HashSet();
            // Classes are loaded through the thread context class loader with initialization; a
            // missing class ends up in the catch below.
            types.add(Class.forName("java.lang.Object", true, classLoader));
            types.add(Class.forName("org.kie.kogito.jobs.service.json.JacksonConfiguration", true, classLoader));
            this.types = Collections.unmodifiableSet(types);
        } catch (Throwable e) {
            // rethrow always throws, so this throw only marks the path as ending, and checked
            // exceptions from Class.forName leave the constructor unwrapped.
            throw rethrow(e);
        }
    }

    // Rethrows any throwable without having to declare checked exceptions
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Cached proxy; volatile so a proxy stored by one thread is seen by others reading the field.
     */
    private volatile JacksonConfiguration_ClientProxy proxy;

    private JacksonConfiguration_ClientProxy proxy() {
        JacksonConfiguration_ClientProxy v = proxy;
        if (v == null) {
            v = new JacksonConfiguration_ClientProxy(this);
            proxy = v;
        }
        return v;
    }

}
