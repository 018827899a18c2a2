// Stand-in for the FAMIX model of the VerveineJ parser, which no registry serves: only what AssociationClassLoader calls.
package fr.inria.verveine.core.gen.famix;

public class AnnotationType extends Type {
    public AnnotationType(String name, ContainerEntity container) {
        super(name, container);
    }
}
