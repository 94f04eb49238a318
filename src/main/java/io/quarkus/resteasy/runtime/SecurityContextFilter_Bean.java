/*
 * Creates and hands out the one SecurityContextFilter instance the container keeps. The
 * constructor stores two suppliers and builds the bean's type set. get(CreationalContext) asks the
 * container's active Singleton context for the instance, and by the CDI context contract that
 * context calls create when it holds none yet. create builds a new filter and fills its
 * currentIdentityAssociation and old fields. It fills each one from a reference provider taken
 * from a supplier, under a child creational context.
 */
package io.quarkus.resteasy.runtime;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ArcContainer;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.CreationalContextImpl;

import java.util.Collections;
import java.util.function.Supplier;

import javax.enterprise.context.spi.CreationalContext;
import javax.inject.Singleton;

/**
 * Singleton bean definition for {@link SecurityContextFilter}.
 */
public class SecurityContextFilter_Bean implements InjectableBean, Supplier {
    /**
     * Holds java.lang.Object and SecurityContextFilter, loaded through the thread context class
     * loader and wrapped unmodifiable, so callers cannot change it.
     */
    private final java.util.Set types;
    /**
     * Read on each create call, not in the constructor; its value is cast to
     * InjectableReferenceProvider.
     */
    private final Supplier currentIdentityAssociationSupplier;
    private final Supplier securityIdentitySupplier;

    @Override
    public Object get() {
        // The bean acts as its own Supplier, so anyone holding it as a Supplier gets this
        // definition back.
        return this;
    }

    @Override
    public java.util.Set getTypes() {
        return types;
    }

    @Override
    public Class getScope() {
        return Singleton.class;
    }

    @Override
    @SuppressWarnings("unchecked")
    public io.quarkus.resteasy.runtime.SecurityContextFilter create(CreationalContext creationalContext) {
        // Create the contextual instance
        io.quarkus.resteasy.runtime.SecurityContextFilter instance = new io.quarkus.resteasy.runtime.SecurityContextFilter();
        try {
            InjectableReferenceProvider injectableReferenceProvider = (InjectableReferenceProvider)currentIdentityAssociationSupplier.get();
            // Ties the injected reference to the filter's creational context as a child of it.
            CreationalContextImpl<?> ctx = CreationalContextImpl.child(injectableReferenceProvider, creationalContext);
            instance.currentIdentityAssociation = (io.quarkus.security.identity.CurrentIdentityAssociation) injectableReferenceProvider.get(ctx);
        } catch (RuntimeException e) {
            // Only RuntimeExceptions are caught, and the message names the target field. A failure
            // here stops create before the second field is filled.
            throw new RuntimeException("Error injecting io.quarkus.security.identity.CurrentIdentityAssociation io.quarkus.resteasy.runtime.SecurityContextFilter.currentIdentityAssociation",e);
        }
        try {
            InjectableReferenceProvider injectableReferenceProvider = (InjectableReferenceProvider)securityIdentitySupplier.get();
            CreationalContextImpl<?> ctx = CreationalContextImpl.child(injectableReferenceProvider, creationalContext);
            // Filled after currentIdentityAssociation, so this provider is only reached when the
            // first injection succeeded.
            instance.old = (io.quarkus.security.identity.SecurityIdentity) injectableReferenceProvider.get(ctx);
        } catch (RuntimeException e) {
            throw new RuntimeException("Error injecting io.quarkus.security.identity.SecurityIdentity io.quarkus.resteasy.runtime.SecurityContextFilter.old",e);
        }
        return instance;
    }

    @Override
    public io.quarkus.resteasy.runtime.SecurityContextFilter get(CreationalContext creationalContext) {
        ArcContainer container = Arc.container();
        // Each call builds a fresh creational context; the singleton context uses it only if it
        // must create the instance.
        CreationalContextImpl ctx = new CreationalContextImpl(this);
        return (io.quarkus.resteasy.runtime.SecurityContextFilter) container.getActiveContext(Singleton.class).get(this, ctx);
    }

    @Override
    public Class getBeanClass() {
        return io.quarkus.resteasy.runtime.SecurityContextFilter.class;
    }

    public SecurityContextFilter_Bean(Supplier currentIdentityAssociationSupplier,Supplier securityIdentitySupplier) {
        // The thread context class loader is used so both type names resolve from the loader of
        // the current thread.
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        this.currentIdentityAssociationSupplier = currentIdentityAssociationSupplier;
        this.securityIdentitySupplier = securityIdentitySupplier;
        java.util.Set types = new java.util.HashSet();
        try {
            types.add(Class.forName("java.lang.Object", true, cl));
            types.add(Class.forName("io.quarkus.resteasy.runtime.SecurityContextFilter", true, cl));
        } catch (ClassNotFoundException e) {
            // ClassNotFoundException is rethrown unwrapped through the generic helper, so the
            // constructor needs no throws clause.
            throw rethrow(e);
        }
        this.types = Collections.unmodifiableSet(types);
    }

    @Override
    public String getIdentifier() {
        // Fixed string that identifies this bean to the container.
        return "b0199774d40f61a31a7759e187d375cf907da6a2";
    }

    // Rethrows a checked exception without wrapping or declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
