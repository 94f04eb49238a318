package javax.enterprise.inject;

import javax.enterprise.util.AnnotationLiteral;

/**
 * Literal of {@link Any} shared by the beans that need it.
 */
public class Any_Shared_AnnotationLiteral extends AnnotationLiteral<Any> implements Any {

    public Any_Shared_AnnotationLiteral() {
    }
}
