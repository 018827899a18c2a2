// Stand-in for the FAMIX model of the VerveineJ parser, which no registry serves: only what AssociationClassLoader calls.
package fr.inria.verveine.core.gen.famix;

import java.util.ArrayList;
import java.util.List;

public class Method extends BehaviouralEntity {
    private final Type parentType;
    private final Type declaredType;
    private final List<Parameter> parameters = new ArrayList<>();
    private final List<LocalVariable> localVariables = new ArrayList<>();
    private final List<AnnotationInstance> annotationInstances = new ArrayList<>();

    /** @param declaredType return type, null for a constructor */
    public Method(String name, Type parentType, Type declaredType) {
        super(name);
        this.parentType = parentType;
        this.declaredType = declaredType;
    }

    public Type getParentType() {
        return parentType;
    }

    public Type getDeclaredType() {
        return declaredType;
    }

    public List<Parameter> getParameters() {
        return parameters;
    }

    public List<LocalVariable> getLocalVariables() {
        return localVariables;
    }

    public List<AnnotationInstance> getAnnotationInstances() {
        return annotationInstances;
    }
}
