/*
 * Describes the default ReactiveJobRepository bean, JobRepositoryDelegate, which is built from an
 * Instance of ReactiveJobRepository beans and an optional persistence setting. The constructor
 * prepares two fixed providers, one for each constructor argument, and records the bean's types
 * and qualifiers; create then asks each provider for its value and passes both to the
 * JobRepositoryDelegate constructor. Lookups through get(CreationalContext) return one cached
 * JobRepositoryDelegate_ClientProxy, which asks the application context for the real instance and
 * so reaches create on first use.
 */
package org.kie.kogito.jobs.service.repository.impl;

import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.arc.impl.CurrentInjectionPointProvider;
import io.quarkus.arc.impl.FixedValueSupplier;
import io.quarkus.arc.impl.InstanceProvider;
import io.quarkus.arc.impl.ParameterizedTypeImpl;
import io.quarkus.arc.impl.Reflections;

import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.inject.Any;
import javax.enterprise.inject.Any_Shared_AnnotationLiteral;
import javax.enterprise.inject.Default;
import javax.enterprise.inject.Instance;

import org.eclipse.microprofile.config.inject.ConfigProperty;
import org.eclipse.microprofile.config.inject.ConfigProperty_Shared_AnnotationLiteral;

public class JobRepositoryDelegate_Bean
        implements InjectableBean, Supplier {

    /**
     * Default and Any, so this bean is eligible at injection points of its types that name no
     * qualifier.
     */
    private final Set qualifiers;
    /**
     * Provider for the second constructor argument, the Optional<String> read from configuration.
     */
    private final Supplier optionalSupplier;
    /**
     * Provider for the first constructor argument, the Instance<ReactiveJobRepository>.
     */
    private final Supplier instanceSupplier;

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
        return JobRepositoryDelegate.class;
    }

    @Override
    public JobRepositoryDelegate get(CreationalContext creationalContext) {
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
    public JobRepositoryDelegate create(CreationalContext creationalContext) {
        // The Instance argument is resolved before the Optional one, each under a child creational
        // context of the one passed in so both are released with the delegate.
        InjectableReferenceProvider instanceProvider = (InjectableReferenceProvider) instanceSupplier.get();
        Instance repositories = (Instance) instanceProvider
                .get(CreationalContextImpl.child(instanceProvider, creationalContext));
        InjectableReferenceProvider optionalProvider = (InjectableReferenceProvider) optionalSupplier.get();
        Optional optional = (Optional) optionalProvider
                .get(CreationalContextImpl.child(optionalProvider, creationalContext));
        return new JobRepositoryDelegate(repositories, optional);
    }

    @Override
    public String getIdentifier() {
        return "95ddfd7859d4481a32574337b37c908a934227c5";
    }

    private final Set types;

    /**
     * supplier feeds the provider of the configuration value and is kept only inside the injection
     * point provider built below.
     */
    public JobRepositoryDelegate_Bean(Supplier supplier) {
        try {
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            Set qualifiers = new HashSet();
            // At this point qualifiers holds only Any and is handed to the InstanceProvider as the
            // injection point's qualifiers; the bean's own qualifiers are a separate set built at
            // the end.
            qualifiers.add(Any.Literal.INSTANCE);
            Type[] requiredTypeTypeParameters1 = new Type[1];
            requiredTypeTypeParameters1[0] = Class.forName("org.kie.kogito.jobs.service.repository.ReactiveJobRepository", true, classLoader);
            Class containerClass1 = Class.forName("javax.enterprise.inject.Instance", true, classLoader);
            Type requiredType1 = new ParameterizedTypeImpl(containerClass1, requiredTypeTypeParameters1);
            Set qualifiers1 = new HashSet();
            // Any on the Instance injection point lets it see ReactiveJobRepository beans whatever
            // their qualifiers, for example the in-memory one that lacks Default.
            qualifiers1.add(new Any_Shared_AnnotationLiteral());
            Class[] ctorParamTypes0 = new Class[2];
            ctorParamTypes0[0] = Instance.class;
            ctorParamTypes0[1] = Optional.class;
            // Constructor plus parameter index identify the injection point: index 0 is the
            // Instance parameter of JobRepositoryDelegate(Instance, Optional).
            Constructor ctor0 = Reflections.findConstructor(JobRepositoryDelegate.class, ctorParamTypes0);
            InstanceProvider provider0 = new InstanceProvider(requiredType1, qualifiers,
                    this, qualifiers1, ctor0, 0);
            this.instanceSupplier = new FixedValueSupplier(provider0);
            Set qualifiers2 = new HashSet();
            // The property is kogito.jobs-service.persistence with no default value; with
            // Optional<String> as the required type, an absent property gives an empty Optional
            // rather than a failure.
            qualifiers2.add(new ConfigProperty_Shared_AnnotationLiteral(
                    ConfigProperty.UNCONFIGURED_VALUE, "kogito.jobs-service.persistence"));
            Set qualifiers3 = new HashSet();
            qualifiers3.add(new ConfigProperty_Shared_AnnotationLiteral(
                    ConfigProperty.UNCONFIGURED_VALUE, "kogito.jobs-service.persistence"));
            Class[] ctorParamTypes1 = new Class[2];
            ctorParamTypes1[0] = Instance.class;
            ctorParamTypes1[1] = Optional.class;
            Constructor ctor1 = Reflections.findConstructor(JobRepositoryDelegate.class, ctorParamTypes1);
            Type[] requiredTypeTypeParameters10 = new Type[1];
            requiredTypeTypeParameters10[0] = Class.forName("java.lang.String", true, classLoader);
            Class containerClass10 = Class.forName("java.util.Optional", true, classLoader);
            Type requiredType10 = new ParameterizedTypeImpl(containerClass10, requiredTypeTypeParameters10);
            // Index 1 points at the Optional parameter of the same constructor, so the provider
            // can report that injection point while the supplier resolves the value.
            CurrentInjectionPointProvider provider1 = new CurrentInjectionPointProvider(
                    this, supplier, requiredType10, qualifiers2, qualifiers3, ctor1, 1);
            this.optionalSupplier = new FixedValueSupplier(provider1);
            Set types = new HashSet();
            types.add(Class.forName("java.lang.Object", true, classLoader));
            types.add(Class.forName("org.kie.kogito.jobs.service.repository.impl.JobRepositoryDelegate", true, classLoader));
            types.add(Class.forName("org.kie.kogito.jobs.service.repository.ReactiveJobRepository", true, classLoader));
            this.types = Collections.unmodifiableSet(types);
            Set qualifiers4 = new HashSet();
            // Default here, unlike the in-memory bean, is what makes this delegate the one chosen
            // for plain ReactiveJobRepository injection.
            qualifiers4.add(Default.Literal.INSTANCE);
            qualifiers4.add(Any.Literal.INSTANCE);
            this.qualifiers = Collections.unmodifiableSet(qualifiers4);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows any throwable without having to declare checked exceptions
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    private volatile JobRepositoryDelegate_ClientProxy proxy;

    private JobRepositoryDelegate_ClientProxy proxy() {
        JobRepositoryDelegate_ClientProxy v = proxy;
        if (v == null) {
            v = new JobRepositoryDelegate_ClientProxy(this);
            proxy = v;
        }
        return v;
    }

}
