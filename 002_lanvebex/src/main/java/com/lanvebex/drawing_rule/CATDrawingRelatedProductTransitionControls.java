/*
 * Defers a drawing promotion check to commit time. Each call records the promoted object and its
 * target state in a DrawingLifeCycleListener attached to the transaction, so all promotions made
 * in one transaction are checked together when it commits.
 */
package com.lanvebex.drawing_rule;

import com.matrixone.vplm.teamengineeringparameter.itf.ITeamEngineeringTransitionControls;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class CATDrawingRelatedProductTransitionControls implements ITeamEngineeringTransitionControls
{
	private static final XLogger _log = XLoggerFactory.getXLogger(CATDrawingRelatedProductTransitionControls.class);
	private static final boolean isODT =  (System.getenv("ADL_ODT_IN") != null);

	private static final String _empty_str = "";
	private static final String PRIVATE = "BaselineMappedPrivateState";
	private static final String INWORK = "BaselineMappedInWorkState";
	private static final String FROZEN = "BaselineMappedFrozenState";
	private static final String RELEASED = "BaselineMappedReleasedState";
	private static final String OBSOLETE = "BaselineMappedObsoleteState";

	private static final String PRINTPOL_NOSELECT = "print policy $1";
	private static final String PRIVATE_PROP = "property[" + PRIVATE + "].value";
	private static final String INWORK_PROP = "property[" + INWORK+ "].value";
	private static final String FROZEN_PROP = "property[" + FROZEN + "].value";
	private static final String RELEASED_PROP = "property[" + RELEASED + "].value";
	private static final String OBSOLETE_PROP = "property[" + OBSOLETE + "].value";
	
	private static Map<String, String> _ConceptualPhysicalStatesMap = null;
	private static Map<String, Map<String,String>> _PolicyStatesMap = null;


	/**
	 * Expects iArgs[0] to be the promoted object id and iArgs[1] its target state. It always
	 * returns 0, so the transition is never refused here; any rejection comes from the listener at
	 * commit.
	 */
	public int runTransitionControl(Context iContext, String[] iArgs) throws Exception
	{
		Set lSetListeners =  iContext.getTransactionListeners();
		boolean aCreateListener = true;
		Iterator it = lSetListeners.iterator();
		// Reuses the first listener of this class already on the context, so repeated promotions
		// in one transaction share one listener and one commit check.
		while (it.hasNext()) {
			Object obj = it.next();
			if ( obj instanceof DrawingLifeCycleListener ) {
				aCreateListener = false;
				((DrawingLifeCycleListener) obj).addPromotedId(iArgs[0],iArgs[1]);				
				break;
			} 
		}
		// No listener was found, so the first promotion of the transaction creates and registers
		// one.
		if (aCreateListener) {
			DrawingLifeCycleListener listener = new DrawingLifeCycleListener();
			listener.addPromotedId(iArgs[0],iArgs[1]);
			iContext.registerTransactionListener(listener);
		}
		return 0;
	}
	
	
	/**
	 * Prints to standard output when ADL_ODT_IN is set in the environment, otherwise logs at debug
	 * level.
	 */
	private static void traceln(String message)
	{
		if (isODT)
			System.out.println(message);
		else
			_log.debug(message);
	}

}
