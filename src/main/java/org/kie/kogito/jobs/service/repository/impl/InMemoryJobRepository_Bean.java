/*
 * Describes the in-memory ReactiveJobRepository bean: its types, its qualifiers, its application
 * scope and how an instance is built. create resolves a Vertx and a JobStreams from the suppliers
 * given to the constructor and passes them to the InMemoryJobRepository constructor. Lookups
 * through get(CreationalContext) return one cached InMemoryJobRepository_ClientProxy, which asks
 * the application context for the real instance and so leads back to create on first use.
 */
package org.kie.kogito.jobs.service.repository.impl;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.vertx.core.Vertx;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.inject.Any;

import org.kie.kogito.jobs.service.qualifier.Repository_Shared_AnnotationLiteral;
import org.kie.kogito.jobs.service.stream.JobStreams;

public class InMemoryJobRepository_Bean
        implements InjectableBean, Supplier {

    /**
     * Types the bean can be injected as: Object, InMemoryJobRepository, BaseReactiveJobRepository
     * and ReactiveJobRepository.
     */
    private final Set types;
    /**
     * Holds Repository with value in-memory plus Any but not Default, so unqualified injection
     * points do not receive this bean; they have to ask for the in-memory repository by qualifier.
     */
    private final Set qualifiers;

    @Override
    public Set getTypes() {
        return types;
    }

    @Override
    public Set getQualifiers() {
        return qualifiers;
    }

    @Override
    public Object get() {
        return this;
    }

    @Override
    public Class getBeanClass() {
        return InMemoryJobRepository.class;
    }

    @Override
    public InMemoryJobRepository get(CreationalContext creationalContext) {
        return proxy();
    }

    @Override
    public Class getScope() {
        return ApplicationScoped.class;
    }

    @Override
    public InMemoryJobRepository create(CreationalContext creationalContext) {
        // Each dependency comes from a provider fetched from its supplier and gets a child
        // creational context of the one passed in, tying the dependency's lifecycle to this
        // repository instance.
        InjectableReferenceProvider vertxProvider = (InjectableReferenceProvider) vertxSupplier.get();
        Vertx vertx = (Vertx) vertxProvider.get(CreationalContextImpl.child(vertxProvider, creationalContext));
        InjectableReferenceProvider jobStreamsProvider = (InjectableReferenceProvider) jobStreamsSupplier.get();
        JobStreams jobStreams = (JobStreams) jobStreamsProvider
                .get(CreationalContextImpl.child(jobStreamsProvider, creationalContext));
        return new InMemoryJobRepository(vertx, jobStreams);
    }

    @Override
    public String getIdentifier() {
        return "6a7d10c6bbbbc5ddd4eb417c4a90f7906c98ec87";
    }

    /**
     * Suppliers of the providers for the Vertx and JobStreams constructor arguments; create calls
     * them each time it builds an instance.
     */
    private final Supplier vertxSupplier;
    private final Supplier jobStreamsSupplier;

    public InMemoryJobRepository_Bean(Supplier vertxSupplier, Supplier jobStreamsSupplier) {
        try {
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            this.vertxSupplier = vertxSupplier;
            this.jobStreamsSupplier = jobStreamsSupplier;
            Set types = new HashSet();
            types.add(Class.forName("java.lang.Object", true, classLoader));
            types.add(Class.forName("org.kie.kogito.jobs.service.repository.impl.InMemoryJobRepository", true, classLoader));
            types.add(Class.forName("org.kie.kogito.jobs.service.repository.impl.BaseReactiveJobRepository", true, classLoader));
            types.add(Class.forName("org.kie.kogito.jobs.service.repository.ReactiveJobRepository", true, classLoader));
            this.types = Collections.unmodifiableSet(types);
            Set qualifiers = new HashSet();
            // The in-memory value is what an injection point must name in its Repository qualifier
            // to select this bean.
            qualifiers.add(new Repository_Shared_AnnotationLiteral("in-memory"));
            qualifiers.add(Any.Literal.INSTANCE);
            this.qualifiers = Collections.unmodifiableSet(qualifiers);
        } catch (Throwable e) {
            // Any class-loading failure above leaves the constructor as the original throwable,
            // unwrapped.
            throw rethrow(e);
        }
    }

    // Rethrows any throwable without having to declare checked exceptions
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    private volatile InMemoryJobRepository_ClientProxy proxy;

    /**
     * Builds the proxy on first need and caches it; the field is volatile so other threads see the
     * stored proxy.
     */
    private InMemoryJobRepository_ClientProxy proxy() {
        InMemoryJobRepository_ClientProxy v = proxy;
        if (v == null) {
            v = new InMemoryJobRepository_ClientProxy(this);
            proxy = v;
        }
        return v;
    }

}
