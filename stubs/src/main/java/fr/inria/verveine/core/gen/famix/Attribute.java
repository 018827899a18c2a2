// Stand-in for the FAMIX model of the VerveineJ parser, which no registry serves: only what AssociationClassLoader calls.
package fr.inria.verveine.core.gen.famix;

public class Attribute extends TypedEntity {
    public Attribute(Type declaredType) {
        super(declaredType);
    }
}
