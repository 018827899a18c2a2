/*
 * Persists Modification entities purely through the inherited generic DAO operations and adds no
 * queries of its own.
 */
package br.jalrivo.dcc.llp.archlint.repository.model.dao.impl;

import br.jalrivo.dcc.llp.archlint.repository.model.dao.IModificationDAO;
import br.jalrivo.dcc.llp.archlint.repository.model.domain.Modification;
import br.jalrivo.dcc.llp.util.persistence.jpa.GenericDAO;

public class ModificationDAO extends GenericDAO<Modification> implements
		IModificationDAO {
}
