// Stand-in for the FAMIX model of the VerveineJ parser, which no registry serves: only what AssociationClassLoader calls.
package fr.inria.verveine.core.gen.famix;

import java.util.ArrayList;
import java.util.List;

public abstract class Type extends ContainerEntity {
    private final ContainerEntity container;
    private final List<AnnotationInstance> annotationInstances = new ArrayList<>();
    private final List<Inheritance> superInheritances = new ArrayList<>();
    private final List<Attribute> attributes = new ArrayList<>();
    private final List<Method> methods = new ArrayList<>();

    protected Type(String name, ContainerEntity container) {
        super(name);
        this.container = container;
    }

    public ContainerEntity getContainer() {
        return container;
    }

    public List<AnnotationInstance> getAnnotationInstances() {
        return annotationInstances;
    }

    /** Superclass and interfaces; the bounds of a type parameter. */
    public List<Inheritance> getSuperInheritances() {
        return superInheritances;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    public List<Method> getMethods() {
        return methods;
    }
}
