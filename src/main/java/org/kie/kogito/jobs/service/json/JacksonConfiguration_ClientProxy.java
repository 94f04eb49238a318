/*
 * Stands in for JacksonConfiguration wherever it is injected, forwarding customizer() and
 * toString() to the instance held by the application context, which is looked up on every call and
 * created there on first use.
 */
package org.kie.kogito.jobs.service.json;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableContext;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.quarkus.jackson.ObjectMapperCustomizer;

public class JacksonConfiguration_ClientProxy extends JacksonConfiguration implements ClientProxy {

    private final JacksonConfiguration_Bean bean;
    private final InjectableContext context;

    public ObjectMapperCustomizer customizer() {
        // bean is still null while the superclass constructor runs, so calls made from it fall
        // back to the superclass body.
        if (bean != null) {
            return arc$delegate().customizer();
        }
        return super.customizer();
    }

    public String toString() {
        if (bean != null) {
            return arc$delegate().toString();
        }
        return super.toString();
    }

    private JacksonConfiguration arc$delegate() {
        // Looks up the existing instance first; only when the context holds none is a fresh
        // creational context made so the context can build one through the bean.
        Object instance = context.get(bean);
        if (instance == null) {
            CreationalContextImpl creationalContext = new CreationalContextImpl(bean);
            instance = context.get(bean, creationalContext);
        }
        return (JacksonConfiguration) instance;
    }

    public JacksonConfiguration_ClientProxy(JacksonConfiguration_Bean bean) {
        this.bean = bean;
        // The context for the bean's scope is taken once, when the proxy is built.
        this.context = Arc.container().getActiveContext(bean.getScope());
    }

    @Override
    public Object arc_contextualInstance() {
        return arc$delegate();
    }

    @Override
    public InjectableBean arc_bean() {
        return bean;
    }
}
