package io.quarkus.arc.setup;

import com.fasterxml.jackson.databind.ObjectMapper;
import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.InjectableReferenceProvider;
import io.quarkus.arc.impl.FixedValueSupplier;
import io.quarkus.arc.impl.InjectionPointProvider;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.resteasy.runtime.SecurityContextFilter_Bean;
import io.quarkus.security.identity.request.AnonymousAuthenticationRequest;
import io.quarkus.security.runtime.AnonymousIdentityProvider;
import io.quarkus.security.runtime.SecurityIdentityAssociation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.microprofile.config.ConfigProvider;
import org.eclipse.microprofile.config.inject.ConfigProperty;
import org.kie.kogito.jobs.service.json.JacksonConfiguration_Bean;
import org.kie.kogito.jobs.service.repository.impl.InMemoryJobRepository_Bean;
import org.kie.kogito.jobs.service.repository.impl.JobRepositoryDelegate_Bean;
import org.kie.kogito.jobs.service.stream.JobStreams;

/**
 * Registers the application's beans with the container, and the providers of what they inject.
 * The container is not up while this runs, so each provider does its work when first called.
 */
public class Default_ComponentsProvider implements ComponentsProvider {

    @Override
    public Components getComponents() {
        List beans = new ArrayList();
        JacksonConfiguration_Bean jacksonConfigurationBean = new JacksonConfiguration_Bean();
        beans.add(jacksonConfigurationBean);
        // Vert.x is handed over at runtime init, after the beans are built, so it is read late.
        InjectableReferenceProvider vertxProvider = creationalContext -> ArcRecorder.supplierMap.get("io.vertx.core.Vertx").get();
        // Status changes are written with a mapper customized by the application's Jackson
        // configuration, reached through its client proxy.
        InjectableReferenceProvider jobStreamsProvider = creationalContext -> {
            ObjectMapper objectMapper = new ObjectMapper();
            jacksonConfigurationBean.get(creationalContext).customizer().customize(objectMapper);
            return new JobStreams(objectMapper);
        };
        beans.add(new InMemoryJobRepository_Bean(new FixedValueSupplier(vertxProvider), new FixedValueSupplier(jobStreamsProvider)));
        // Serves a @ConfigProperty injection: the current injection point names the property.
        InjectableReferenceProvider configPropertyProvider = creationalContext -> {
            ConfigProperty configProperty = (ConfigProperty) InjectionPointProvider.get().getQualifiers().stream()
                    .filter(ConfigProperty.class::isInstance).findFirst().get();
            return ConfigProvider.getConfig().getOptionalValue(configProperty.name(), String.class);
        };
        beans.add(new JobRepositoryDelegate_Bean(new FixedValueSupplier(configPropertyProvider)));
        // No HTTP authentication runs here, so the current identity is the anonymous one.
        SecurityIdentityAssociation identityAssociation = new SecurityIdentityAssociation();
        identityAssociation.setIdentity(new AnonymousIdentityProvider().authenticate(AnonymousAuthenticationRequest.INSTANCE, null));
        InjectableReferenceProvider identityAssociationProvider = creationalContext -> identityAssociation;
        InjectableReferenceProvider identityProvider = creationalContext -> identityAssociation.getIdentity();
        beans.add(new SecurityContextFilter_Bean(new FixedValueSupplier(identityAssociationProvider), new FixedValueSupplier(identityProvider)));
        return new Components(beans, Collections.emptyList(), Collections.emptyList(), Collections.emptyMap());
    }
}
