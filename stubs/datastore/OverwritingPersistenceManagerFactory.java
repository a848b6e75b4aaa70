/*
 * Stand-in for the original datastore's overwrite on save: makePersistent merges, so an object
 * given the id of a stored record overwrites that record instead of adding a second one.
 */
package datastore;

import java.util.Map;

import org.datanucleus.api.jdo.JDOPersistenceManager;
import org.datanucleus.api.jdo.JDOPersistenceManagerFactory;

public class OverwritingPersistenceManagerFactory extends JDOPersistenceManagerFactory {
    private static final long serialVersionUID = 1L;

    public OverwritingPersistenceManagerFactory(final Map<?, ?> props) {
        super(props);
    }

    @Override
    protected JDOPersistenceManager newPM(final JDOPersistenceManagerFactory pmf, final String user,
            final String password) {
        return new JDOPersistenceManager(pmf, user, password) {
            @Override
            public <T> T makePersistent(final T obj) {
                return ec.persistObject(obj, true);
            }
        };
    }
}
