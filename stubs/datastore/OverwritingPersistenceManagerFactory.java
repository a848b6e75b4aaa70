/*
 * Stand-in for the original datastore's overwrite on save: makePersistent merges, so an object
 * given the id of a stored record overwrites it instead of adding a second one.
 */
package datastore;

import java.util.Map;

import org.datanucleus.api.jdo.*;

public class OverwritingPersistenceManagerFactory extends JDOPersistenceManagerFactory {
	public OverwritingPersistenceManagerFactory(Map<?, ?> props) {
		super(props);
	}

	@Override
	protected JDOPersistenceManager newPM(JDOPersistenceManagerFactory pmf, String user, String password) {
		return new JDOPersistenceManager(pmf, user, password) {
			@Override
			public <T> T makePersistent(T obj) {
				return ec.persistObject(obj, true);
			}
		};
	}
}
