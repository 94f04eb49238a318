package org.kie.kogito.jobs.service.json;

import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import io.quarkus.jackson.ObjectMapperCustomizer;

import javax.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class JacksonConfiguration {

    /**
     * Lets a mapper write java.time values, as ISO-8601 text rather than timestamps.
     */
    public ObjectMapperCustomizer customizer() {
        return objectMapper -> objectMapper.registerModule(new JavaTimeModule())
                .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
    }
}
