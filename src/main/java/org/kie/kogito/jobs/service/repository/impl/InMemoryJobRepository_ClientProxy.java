/*
 * Stands in for InMemoryJobRepository at injection points, forwarding every repository call and
 * toString() to the instance held by the application context. arc$delegate looks that instance up
 * on each call and has the context create it through the bean when absent, so the real repository
 * is built lazily on first use. When bean is null, as during the superclass constructor, calls go
 * to the superclass instead, except for the methods with no superclass call here, which throw
 * IllegalStateException.
 */
package org.kie.kogito.jobs.service.repository.impl;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableContext;
import io.quarkus.arc.impl.CreationalContextImpl;

import java.time.ZonedDateTime;
import java.util.concurrent.CompletionStage;
import java.util.function.Supplier;

import javax.enterprise.context.spi.CreationalContext;

import org.eclipse.microprofile.reactive.streams.operators.PublisherBuilder;
import org.kie.kogito.jobs.service.model.JobStatus;
import org.kie.kogito.jobs.service.model.ScheduledJob;

public class InMemoryJobRepository_ClientProxy extends InMemoryJobRepository implements ClientProxy {

    /**
     * Descriptor the context uses to find or create the instance; assigned only after the
     * superclass constructor has finished.
     */
    private final InMemoryJobRepository_Bean bean;
    /**
     * Application-scope context captured once at construction, so every later lookup goes to the
     * same context.
     */
    private final InjectableContext context;

    @Override
    public Object arc_contextualInstance() {
        return arc$delegate();
    }

    public String toString() {
        if (bean != null) {
            return arc$delegate().toString();
        }
        return super.toString();
    }

    private InMemoryJobRepository arc$delegate() {
        Object instance = context.get(bean);
        // Null means no instance exists yet; a new creational context tied to the bean lets the
        // context call the bean's create.
        if (instance == null) {
            CreationalContext creationalContext = new CreationalContextImpl(
                    bean);
            instance = context.get(bean, creationalContext);
        }
        return (InMemoryJobRepository) instance;
    }

    public InMemoryJobRepository_ClientProxy(InMemoryJobRepository_Bean bean) {
        this.bean = bean;
        this.context = Arc.container().getActiveContext(bean.getScope());
    }

    @Override
    public InjectableBean arc_bean() {
        return bean;
    }

    /**
     * Each call performs a fresh context lookup rather than keeping the instance in the proxy.
     */
    @Override
    public PublisherBuilder findAll() {
        if (bean != null) {
            return arc$delegate().findAll();
        }
        return super.findAll();
    }

    @Override
    public CompletionStage doSave(ScheduledJob job) {
        if (bean != null) {
            return arc$delegate().doSave(job);
        }
        return super.doSave(job);
    }

    @Override
    public PublisherBuilder findByStatus(JobStatus[] status) {
        // No superclass call is made here; without a bean the call fails with
        // IllegalStateException, and the catch passes any throwable, including ones thrown by the
        // delegate, on unwrapped.
        try {
            if (bean != null) {
                return arc$delegate().findByStatus(status);
            }
            throw new IllegalStateException("Cannot delegate to an abstract method");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public CompletionStage merge(String id, ScheduledJob job) {
        try {
            if (bean != null) {
                return arc$delegate().merge(id, job);
            }
            throw new IllegalStateException("Cannot delegate to an abstract method");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public PublisherBuilder findByStatusBetweenDatesOrderByPriority(ZonedDateTime fromExpirationTime, ZonedDateTime toExpirationTime, JobStatus[] status) {
        if (bean != null) {
            return arc$delegate().findByStatusBetweenDatesOrderByPriority(fromExpirationTime, toExpirationTime, status);
        }
        return super.findByStatusBetweenDatesOrderByPriority(fromExpirationTime, toExpirationTime, status);
    }

    @Override
    public CompletionStage delete(ScheduledJob job) {
        try {
            if (bean != null) {
                return arc$delegate().delete(job);
            }
            throw new IllegalStateException("Cannot delegate to an abstract method");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public CompletionStage delete(String id) {
        if (bean != null) {
            return arc$delegate().delete(id);
        }
        return super.delete(id);
    }

    @Override
    public CompletionStage get(String id) {
        if (bean != null) {
            return arc$delegate().get(id);
        }
        return super.get(id);
    }

    @Override
    public CompletionStage exists(String id) {
        if (bean != null) {
            return arc$delegate().exists(id);
        }
        return super.exists(id);
    }

    @Override
    public CompletionStage runAsync(Supplier supplier) {
        if (bean != null) {
            return arc$delegate().runAsync(supplier);
        }
        return super.runAsync(supplier);
    }

    // Rethrows any throwable without having to declare checked exceptions
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    @Override
    public CompletionStage save(ScheduledJob job) {
        try {
            if (bean != null) {
                return arc$delegate().save(job);
            }
            // Like findByStatus, merge and delete(ScheduledJob), save has no superclass fallback
            // and throws when bean is null.
            throw new IllegalStateException("Cannot delegate to an abstract method");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

}
