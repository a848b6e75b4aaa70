/*
 * Creates the JDO PersistenceManagerFactory for the "addressbook" unit once, at class load, and
 * returns that one instance on every get().
 */
package sample;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManagerFactory;

/** PersistenceManagerFactory を1つだけ保持する。 */
public final class PMF {
	private static final PersistenceManagerFactory pmfInstance =
		JDOHelper.getPersistenceManagerFactory("addressbook");

	private PMF() {
	}

	public static PersistenceManagerFactory get() {
		return pmfInstance;
	}
}
