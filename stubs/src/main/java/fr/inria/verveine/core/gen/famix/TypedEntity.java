// Stand-in for the FAMIX model of the VerveineJ parser, which no registry serves: only what AssociationClassLoader calls.
package fr.inria.verveine.core.gen.famix;

import java.util.ArrayList;
import java.util.List;

/** Shared base of attributes, parameters and local variables. */
public abstract class TypedEntity {
    private final Type declaredType;
    private final List<AnnotationInstance> annotationInstances = new ArrayList<>();

    protected TypedEntity(Type declaredType) {
        this.declaredType = declaredType;
    }

    public Type getDeclaredType() {
        return declaredType;
    }

    public List<AnnotationInstance> getAnnotationInstances() {
        return annotationInstances;
    }
}
