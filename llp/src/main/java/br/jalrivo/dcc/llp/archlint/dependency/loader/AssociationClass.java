package br.jalrivo.dcc.llp.archlint.dependency.loader;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe auxiliar para montar e gerenciar a associação de uma classe com um
 * conjunto de classes que ela depende. O relacionamento aqui em questão é de
 * dependência unilateral, ou seja, a classe em questão ({@link className})
 * depende das classes localizadas em {@link classAssociation}.
 */
public class AssociationClass {

    private String className;
    private List<String> classAssociation;
    
    public AssociationClass() {
        this.classAssociation = new ArrayList<>();
    }

    public AssociationClass(String className) {
        this.className = className;
        this.classAssociation = new ArrayList<>();
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public void addClassAssociation(String classPath) {
        // The contains check keeps the list free of duplicates in first-seen order, so callers may
        // pass repeated paths; each add scans the whole list.
        if (!this.classAssociation.contains(classPath)) {
            this.classAssociation.add(classPath);
        }
    }

    public void addAll(List<String> classPathList) {
        for (String s : classPathList) {
            this.addClassAssociation(s);
        }
    }

    /**
     * This is the live list, so changes made through it by a caller also change this association.
     */
    public List<String> getClassAssociation() {
        return classAssociation;
    }
}
