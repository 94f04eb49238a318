/*
 * Stands in for JobRepositoryDelegate at injection points, forwarding each repository method and
 * toString() to the instance held by the application context. arc$delegate looks that instance up
 * on every call and, when the context has none, has it created through the bean, which builds the
 * delegate lazily on first use. While bean is null, as during the superclass constructor, every
 * method falls back to the superclass body.
 */
package org.kie.kogito.jobs.service.repository.impl;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableContext;
import io.quarkus.arc.impl.CreationalContextImpl;

import java.time.ZonedDateTime;
import java.util.concurrent.CompletionStage;

import javax.enterprise.context.spi.CreationalContext;

import org.eclipse.microprofile.reactive.streams.operators.PublisherBuilder;
import org.kie.kogito.jobs.service.model.JobStatus;
import org.kie.kogito.jobs.service.model.ScheduledJob;

public class JobRepositoryDelegate_ClientProxy extends JobRepositoryDelegate implements ClientProxy {

    /**
     * Set only after the superclass constructor returns, which is why each method checks it for
     * null.
     */
    private final JobRepositoryDelegate_Bean bean;
    /**
     * Application-scope context obtained once from the container at construction.
     */
    private final InjectableContext context;

    public String toString() {
        if (bean != null) {
            return arc$delegate().toString();
        }
        return super.toString();
    }

    /**
     * No result is kept between calls: each call repeats the context lookup, so the proxy reaches
     * whatever instance the context currently holds.
     */
    public CompletionStage delete(ScheduledJob job) {
        if (bean != null) {
            return arc$delegate().delete(job);
        }
        return super.delete(job);
    }

    public PublisherBuilder findByStatus(JobStatus[] status) {
        if (bean != null) {
            return arc$delegate().findByStatus(status);
        }
        return super.findByStatus(status);
    }

    public InjectableBean arc_bean() {
        return bean;
    }

    public CompletionStage save(ScheduledJob job) {
        if (bean != null) {
            return arc$delegate().save(job);
        }
        return super.save(job);
    }

    public CompletionStage delete(String id) {
        if (bean != null) {
            return arc$delegate().delete(id);
        }
        return super.delete(id);
    }

    public PublisherBuilder findByStatusBetweenDatesOrderByPriority(ZonedDateTime fromExpirationTime, ZonedDateTime toExpirationTime, JobStatus[] status) {
        if (bean != null) {
            return arc$delegate().findByStatusBetweenDatesOrderByPriority(fromExpirationTime, toExpirationTime, status);
        }
        return super.findByStatusBetweenDatesOrderByPriority(fromExpirationTime, toExpirationTime, status);
    }

    public CompletionStage exists(String id) {
        if (bean != null) {
            return arc$delegate().exists(id);
        }
        return super.exists(id);
    }

    public CompletionStage merge(String id, ScheduledJob job) {
        if (bean != null) {
            return arc$delegate().merge(id, job);
        }
        return super.merge(id, job);
    }

    /**
     * Returns the instance behind the proxy, creating it through the context if none exists yet.
     */
    public Object arc_contextualInstance() {
        return arc$delegate();
    }

    public CompletionStage get(String id) {
        if (bean != null) {
            return arc$delegate().get(id);
        }
        return super.get(id);
    }

    private JobRepositoryDelegate arc$delegate() {
        Object instance = context.get(bean);
        // Only when the context holds no instance is a new creational context made, letting the
        // context call the bean's create.
        if (instance == null) {
            CreationalContext creationalContext = new CreationalContextImpl(
                    bean);
            instance = context.get(bean, creationalContext);
        }
        return (JobRepositoryDelegate) instance;
    }

    public PublisherBuilder findAll() {
        if (bean != null) {
            return arc$delegate().findAll();
        }
        return super.findAll();
    }

    public JobRepositoryDelegate_ClientProxy(JobRepositoryDelegate_Bean bean) {
        this.bean = bean;
        this.context = Arc.container().getActiveContext(bean.getScope());
    }

}
