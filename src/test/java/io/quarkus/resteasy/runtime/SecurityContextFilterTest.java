/*
 * Runs the security filter bean by hand with a made-up request. It checks that the filter replaces
 * the anonymous identity with one built from the request's principal and roles.
 */
package io.quarkus.resteasy.runtime;

import io.quarkus.arc.Arc;
import io.quarkus.runner.RunningService;
import io.quarkus.security.identity.SecurityIdentity;

import java.lang.reflect.Proxy;
import java.security.Principal;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.core.SecurityContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

@ExtendWith(RunningService.class)
class SecurityContextFilterTest {

    @Test
    void filterHandsTheRequestPrincipalToTheIdentityAssociation() throws Exception {
        SecurityContextFilter filter = Arc.container().instance(SecurityContextFilter.class).get();
        // Getting the same object twice shows that one instance is shared, so the identity checked
        // below is the one the filter changes.
        assertSame(filter, Arc.container().instance(SecurityContextFilter.class).get());
        // Before any request, the association holds the anonymous identity that the components
        // provider sets.
        assertTrue(filter.currentIdentityAssociation.getIdentity().isAnonymous());

        Principal alice = () -> "alice";
        // Answers only the principal and role calls, and only admin counts as a role. Any other
        // call throws, which fails the test.
        SecurityContext securityContext = (SecurityContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { SecurityContext.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getUserPrincipal":
                            return alice;
                        case "isUserInRole":
                            return "admin".equals(args[0]);
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
        // Every method of this request context returns the security context, whatever it is asked
        // for.
        ContainerRequestContext requestContext = (ContainerRequestContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { ContainerRequestContext.class }, (proxy, method, args) -> securityContext);
        filter.filter(requestContext);

        SecurityIdentity identity = filter.currentIdentityAssociation.getIdentity();
        assertEquals("alice", identity.getPrincipal().getName());
        // Roles come from the request: admin is granted and user is not.
        assertTrue(identity.hasRole("admin"));
        assertFalse(identity.hasRole("user"));
    }
}
