// Stand-in for the FAMIX model of the VerveineJ parser, which no registry serves: only what AssociationClassLoader calls.
package fr.inria.verveine.core.gen.famix;

public abstract class ContainerEntity {
    private final String name;

    protected ContainerEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
