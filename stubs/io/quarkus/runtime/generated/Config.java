/*
 * Stand-in for the config class that the Quarkus build generates. It builds the configuration
 * from system properties, environment variables and application.properties, and registers it so
 * that ConfigProvider.getConfig() answers with it.
 */
package io.quarkus.runtime.generated;

import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.configuration.QuarkusConfigFactory;
import io.smallrye.config.SmallRyeConfig;

import org.eclipse.microprofile.config.spi.ConfigProviderResolver;

public class Config {

    static {
        SmallRyeConfig config = ConfigUtils.configBuilder(false).build();
        QuarkusConfigFactory.setConfig(config);
        ConfigProviderResolver.instance().registerConfig(config, Thread.currentThread().getContextClassLoader());
    }

    /**
     * Loading this class builds the configuration, once a JVM.
     */
    public static void ensureInitialized() {
    }
}
