// Stand-in for the FAMIX model of the VerveineJ parser, which no registry serves: only what AssociationClassLoader calls.
package fr.inria.verveine.core.gen.famix;

public abstract class BehaviouralEntity extends ContainerEntity {
    protected BehaviouralEntity(String name) {
        super(name);
    }
}
