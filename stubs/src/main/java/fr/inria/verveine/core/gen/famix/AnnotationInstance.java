// Stand-in for the FAMIX model of the VerveineJ parser, which no registry serves: only what AssociationClassLoader calls.
package fr.inria.verveine.core.gen.famix;

public class AnnotationInstance {
    private final AnnotationType annotationType;

    public AnnotationInstance(AnnotationType annotationType) {
        this.annotationType = annotationType;
    }

    public AnnotationType getAnnotationType() {
        return annotationType;
    }
}
