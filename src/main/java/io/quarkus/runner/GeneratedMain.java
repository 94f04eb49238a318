package io.quarkus.runner;

import io.quarkus.runtime.Quarkus;

/**
 * The jar's main class. Quarkus.run loads ApplicationImpl, starts it and keeps the service up
 * until it is stopped.
 */
public class GeneratedMain {

    public static void main(String... args) {
        Quarkus.run(args);
    }
}
