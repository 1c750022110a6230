/*
 * Checks at transaction commit that no product a promoted drawing points to is in a state
 * forbidden for the drawing's target state. Promotions are queued by addPromotedId into parallel
 * id and state lists. onCommit walks that queue and gathers the pointed product ids through XCAD
 * dependency links and through native semantic relations. It then reads each product's current
 * state and policy and compares the state with a forbidden list built from the policy's mapped
 * state names, which are cached per policy in static maps. The first rejected drawing stops the
 * walk, sends a notice naming it and its offending products, and makes onCommit throw.
 */
package com.lanvebex.drawing_rule;

import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.vplm.xcad.nav.interfaces.IVPLMXCADDependencyLinkNav;
import com.lanvebex.vplm.xcad.nav.utility.XCADNavProvider;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;
import com.matrixone.apps.domain.util.MqlUtil;
import com.matrixone.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.PathQuery;
import matrix.db.PathQueryIterator;
import matrix.db.PathWithSelect;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.db.TransactionListener;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class DrawingLifeCycleListener implements TransactionListener
{
	protected static final XLogger _log = XLoggerFactory.getXLogger("DrawingLifeCycleListener");

	/**
	 * _promotedIds and _targetStates are parallel lists: entry i of each describes one promotion,
	 * so they must be appended and cleared together.
	 */
	private List<String> _promotedIds = new ArrayList<String>();
	private List<String> _targetStates = new ArrayList<String>();
	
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
	
	/**
	 * These maps are shared by all listener instances: _PolicyStatesMap caches, per policy name, a
	 * map from each BaselineMapped key to that policy's state name, and
	 * _ConceptualPhysicalStatesMap holds the last such map built.
	 */
	private static Map<String, String> _ConceptualPhysicalStatesMap = null;
	private static Map<String, Map<String,String>> _PolicyStatesMap = null;

	private static final boolean isODT =  (System.getenv("ADL_ODT_IN") != null);



	/**
	 * Appends to both lists together so their indexes stay aligned; a repeated id is kept and
	 * checked again.
	 */
	public void addPromotedId(String iPromotedId, String iTargetState)
	{
		_promotedIds.add(iPromotedId);
		_targetStates.add(iTargetState);
	}
	public void onStart(Context iContext)
	{
	}

	public void onAbort(Context iContext) throws MatrixException
	{
	}

	/**
	 * Checks queued promotions in order and stops after the first rejected drawing, so later
	 * drawings in the queue are not checked. Within one drawing, every pointed product is checked,
	 * and each product in a forbidden state adds a line to the reason.
	 */
	@SuppressWarnings("unchecked")
	public void onCommit(Context iContext) throws MatrixException
	{
		boolean aReject = false;
		String aReason = "";
		String aNoticeMessage = "";
		for (int i = 0; (i < _promotedIds.size()) && !aReject ; i++) {
			String aPromotedId = _promotedIds.get(i);
			String aTargetState = _targetStates.get(i);
			traceln("*** ObjID = " + aPromotedId);
			traceln("*** NState = " + aTargetState);

			try {
				traceln("==> Drawing = Transition control start");

				traceln("*** targetStateProp = " + aTargetState);

				// Get Drawing physical id
                final String aDrawingPhysicalID  = DomainObject.newInstance(iContext, aPromotedId).getInfo(iContext, "physicalid");

                // Create Navigation Object
                final Oxid anOxidDrawing = IdentificationServicesProvider.getOxidService().getOxidFromPid(iContext, aDrawingPhysicalID);
                NavigationServicesProvider.getNavBusProvider().createNavBusObject(iContext, anOxidDrawing);

                // Retrieve Pointed Object by XCAD Drawing
                List<String> aPointedObjIds = new ArrayList<String>();
                // XCAD-linked and native-linked ids go into one list, so an id found both ways
                // appears twice and is checked twice.
                aPointedObjIds.addAll(getXCADRelatedProduct(iContext, aDrawingPhysicalID));
                
                // Retrieve Pointed Object by Native Drawing
                aPointedObjIds.addAll(getNativeDrawingRelatedProduct(iContext, aDrawingPhysicalID));
				traceln("Retrieved product from Drawing :"+aPointedObjIds);
				for (int j=0 ; j < aPointedObjIds.size(); j++) {
					String aProdId = aPointedObjIds.get(j);
					// Dump output is split on commas and a name or revision may contain commas, so
					// the current state and the policy are the last two fields.
					String[] aInfos = MqlUtil.mqlCommand(iContext,
													"print bus $1 select $2 $3 $4 $5 dump",
													new String[] {aProdId,"name", "revision", "current", "policy"}).split(","); 
					int aNbInfos = aInfos.length;

					// Fewer than four fields means the dump lacks a state or policy; that product
					// is skipped and does not reject the drawing.
					if (aNbInfos < 4) { 
						traceln("*** RejectIfAnyOfTheRelatedProductNotOnTargetState : Incomplete pointed BO  - " + aProdId);
						continue;
					}
					traceln("*** RejectIfAnyOfTheRelatedProductNotOnTargetState : " 
								+ aInfos [0] + " - " 
								+ aInfos[1] + " - " 
								+ aInfos[aNbInfos - 2] + " - " + aInfos[aNbInfos - 1]);

					// Example: if the product's policy maps BaselineMappedReleasedState to the
					// target state, the list holds that policy's private, in-work, frozen and
					// obsolete names, so a product currently in its frozen state rejects the
					// drawing.
					List<String> aForbidStatesList = getForbiddenStates(iContext, 
																		aInfos[aNbInfos - 1],
																		aTargetState); 
					traceln("*** ForbidStates = " + aForbidStatesList);
					traceln("*** State Product = " + aInfos[aNbInfos - 2]);
					if ( aForbidStatesList.indexOf(aInfos[aNbInfos - 2]) >= 0 ) {
						traceln("*** RejectIfAnyOfTheRelatedProductNotOnTargetState -> promotion KO");
						
						// Each offender after the first starts on a new line, so the reason reads
						// as one "- description" line per product.
						if (aReject)
								aReason += "\n";
								
						aReason += "- " +  getObjDesc(iContext,aProdId);
						aReject = true;
						traceln("*** RejectIfAnyOfTheRelatedProductNotOnTargetState -> promotion KO");
					} else
						traceln("*** RejectIfAnyOfTheRelatedProductNotOnTargetState -> promotion OK");
				}
			}
			catch (Exception e) {
				// A failure while resolving one drawing is logged and rejects that drawing, since
				// its products could not be checked.
				_log.catching(e);
				e.printStackTrace(System.out);
				if (aReject)
					aReason += "\n";
				aReason += "- " + e.getMessage();
				aReject = true;
				traceln("<== Drawing = Transition control end KO");
			}
			// The notice text built here becomes the message of the exception thrown after the
			// loop.
			if (aReject) {
				aNoticeMessage = SendNotice(iContext,
						aPromotedId,
						"OOTBParameterization.LifecycleTransitionCheck.Notice.RejectIfAnyDrawingRelatedProductNotOnTargetState",
						aReason);
			    traceln("<== Drawing = Transition control end KO");
			}
			traceln("<== Drawing = Transition control end");
		}
		// Cleared before any throw, so the listener keeps no promotions from this commit whether
		// the check passes or fails.
		_promotedIds.clear();
		_targetStates.clear();

		// Throwing from the commit callback with the notice text is how the rejection reaches the
		// caller.
		if (aReject) {
			traceln("<== Drawing = Transition control end => Throw exception ");
			throw new MatrixException(aNoticeMessage);
		}
	}

	/**
	 * Returns the states a related product must not be in for the given target state. It uses the
	 * policy's mapped state names, or the literal names PRIVATE, IN_WORK, FROZEN, RELEASED and
	 * OBSOLETE when no map was obtained. An in-work target forbids private and obsolete, frozen
	 * adds in-work, released adds frozen, and obsolete forbids private, in-work, frozen and
	 * released. A private target, or one matching none of these, gives an empty list, so nothing
	 * is rejected.
	 */
	private List<String> getForbiddenStates(Context iContext, 
											String iPolicy, 
											String iNState)
	{ 
		Map l_Mat = getConceptualPhysicalStatesMap(iContext, iPolicy);
		traceln("NState = " + iNState);
		traceln("Mat = " + l_Mat);
		List<String> l_ForbiddenList = new ArrayList<String>(); 
		
		String aPrivate = "PRIVATE";
		String aInWork =  "IN_WORK";
		String aFrozen =  "FROZEN";
		String aReleased =  "RELEASED";	
		String aObsolete =  "OBSOLETE";		

		if (null != l_Mat) {
			aPrivate =  (String)l_Mat.get(PRIVATE);
			aInWork =  (String)l_Mat.get(INWORK);
			aFrozen =  (String)l_Mat.get(FROZEN);
			aReleased =  (String)l_Mat.get(RELEASED);
			aObsolete =  (String)l_Mat.get(OBSOLETE);
		}

		// The first matching branch wins, so if a policy maps two keys to the same state name, the
		// earlier branch decides.
		if (iNState.equals(aInWork)) {
			l_ForbiddenList.add(aPrivate);
			l_ForbiddenList.add(aObsolete);
		} else if (iNState.equals(aFrozen)) {
			l_ForbiddenList.add(aPrivate);
			l_ForbiddenList.add(aInWork);
			l_ForbiddenList.add(aObsolete);
		} else if (iNState.equals(aReleased)) {
			l_ForbiddenList.add(aPrivate);
			l_ForbiddenList.add(aInWork);
			l_ForbiddenList.add(aFrozen);
			l_ForbiddenList.add(aObsolete);
		} else if (iNState.equals(aObsolete)) {
			l_ForbiddenList.add(aPrivate);
			l_ForbiddenList.add(aInWork);
			l_ForbiddenList.add(aFrozen);				
			l_ForbiddenList.add(aReleased);				
		} else if (iNState.equals(aPrivate)) {
			//All is allowed
		}
		return l_ForbiddenList;
	}

	/**
	 * Synchronized because the static caches are shared by every listener. It returns the cached
	 * map for the policy, or on a miss reads the policy's five BaselineMapped property values in
	 * one print policy call and caches them. On any failure during a miss it logs and returns
	 * null, which makes getForbiddenStates fall back to the literal state names. Cached maps are
	 * kept for the life of the class and are not refreshed.
	 */
	private static synchronized Map getConceptualPhysicalStatesMap(Context iContext, 
																	String iPolicy)
	{
		Map l_ConceptualPhysicalStates = null;
		try {

			if (_ConceptualPhysicalStatesMap == null) 
				_ConceptualPhysicalStatesMap = new HashMap<String,String>();
			if (_PolicyStatesMap == null) 
				_PolicyStatesMap = new HashMap<String,Map<String,String>>();	
			l_ConceptualPhysicalStates = _PolicyStatesMap.get(iPolicy);
			if (l_ConceptualPhysicalStates == null) {
				// The policy name is bound as $1, and the results are looked up by the same select
				// strings that were requested.
				Map l_Results = MQLCommand.execWithBind(iContext, PRINTPOL_NOSELECT, new String[] {iPolicy},
						new String[] {PRIVATE_PROP, INWORK_PROP, FROZEN_PROP, RELEASED_PROP, OBSOLETE_PROP});
				// Each policy gets its own state map
				_ConceptualPhysicalStatesMap = new HashMap<String,String>();
				_ConceptualPhysicalStatesMap.put(PRIVATE, (String) l_Results.get(PRIVATE_PROP));
				_ConceptualPhysicalStatesMap.put(INWORK,(String) l_Results.get(INWORK_PROP));
				_ConceptualPhysicalStatesMap.put(FROZEN,(String) l_Results.get(FROZEN_PROP));
				_ConceptualPhysicalStatesMap.put(RELEASED,(String) l_Results.get(RELEASED_PROP));
				_ConceptualPhysicalStatesMap.put(OBSOLETE,(String) l_Results.get(OBSOLETE_PROP));
				_PolicyStatesMap.put(iPolicy, _ConceptualPhysicalStatesMap);
				l_ConceptualPhysicalStates = _ConceptualPhysicalStatesMap;
			}

		} catch (Exception e) {
			_log.catching(e);
			e.printStackTrace(System.out);
		}
		return l_ConceptualPhysicalStates;
	}

	/**
	 * Send an error notice to the user
	 * @param iContext
	 * @param iRejectedBoId
	 * @param iMessage
	 * @param aImpactedEntities
	 * @return the notice message
	 */
	private String  SendNotice(Context iContext, String iRejectedBoId, 
							String iMessage, String aImpactedEntities ) {
		// Looks up the specific message and a generic message in the
		// emxVPLMAdministrationStringResource bundle for the session locale. It replaces {0} with
		// the rejected object's description, appends the impacted entities in parentheses and then
		// the generic message, and sends the result as an MQL notice. If a lookup or the notice
		// fails, the error is logged and whatever text was built so far is returned, which may be
		// empty.
		String l_msg = "";
		try {
			traceln("ImpactedEntities     = " + aImpactedEntities);
			l_msg = EnoviaResourceBundle.getProperty(iContext, "emxVPLMAdministrationStringResource", iContext.getSession().getLocale(), iMessage);
			String l_genMsg = EnoviaResourceBundle.getProperty(iContext, "emxVPLMAdministrationStringResource", iContext.getSession().getLocale(), "OOTBParameterization.LifecycleTransitionCheck.Notice.GenericMessage");
			traceln("Msg    = " + l_msg);
			traceln("GenMsg = " + l_genMsg);

			// Example: a message "Drawing {0} cannot be promoted" with description "D1 A" becomes
			// "Drawing D1 A cannot be promoted".
			l_msg = l_msg.replace("{0}",getObjDesc(iContext,iRejectedBoId));
			traceln("Msg    = " + l_msg);
			l_msg += "\n ( " + aImpactedEntities + " ) ";
			traceln("Msg    = " + l_msg);
			l_msg += '\n' + l_genMsg;
			traceln("Msg    = " + l_msg);

			traceln("Sent notice : {}");
			MqlUtil.mqlCommand(iContext, "notice $1", new String[] {l_msg});
			return l_msg;
		} catch (Exception e) {
			_log.catching(e);
		}
		return l_msg;
	}
	
	/**
	 * Builds a short label from the V_Name attribute when the type's kindOf contains PLMEntity, or
	 * from Title otherwise. It falls back to the name when that attribute is empty, then adds a
	 * space and the revision. It returns an empty string when the dump has no separator or the MQL
	 * call fails.
	 */
	private String getObjDesc(Context iContext, String iObjId)
	{
		String l_Desc = "";
		try {
			String l_Sep =  "|"; 
			String l_KindOf = "type.kindOf";
			String l_Name = "name" ; 
			String l_Revision = "revision"; 
			String l_vName = "attribute[" + PropertyUtil.getSchemaProperty(iContext, "attribute_PLMEntity.V_Name") + "]";
			String l_Title = "attribute[" + PropertyUtil.getSchemaProperty(iContext, "attribute_Title") + "]";
			String l_MQLResult = MqlUtil.mqlCommand(iContext,
					"print bus $1 select $2 $3 $4 $5 $6 dump $7",
					new String[] {iObjId,l_KindOf,l_Name,l_Revision,l_vName,l_Title,l_Sep}); 
			// Example: the dump "PLMEntity|P1|A||" splits into kindOf "PLMEntity", name "P1",
			// revision "A" and an empty V_Name, so the label is "P1 A".
			int l_Pos = l_MQLResult.trim().indexOf('|');
			if (l_Pos == -1) 
				return l_Desc;
			int l_Pos2 = l_MQLResult.indexOf(l_Sep,l_Pos+1);
			int l_Pos3 = l_MQLResult.indexOf(l_Sep,l_Pos2 +1);
			int l_Pos4 = l_MQLResult.indexOf(l_Sep,l_Pos3 +1);
			String l_BoKindOf = l_MQLResult.substring(0,l_Pos);
			String l_BoName = l_MQLResult.substring(l_Pos+1,l_Pos2);
			String l_BoRev =  l_MQLResult.substring(l_Pos2+1,l_Pos3);
			String l_BoVName =  l_MQLResult.substring(l_Pos3+1,l_Pos4);
			String l_BoTitle =  l_MQLResult.substring(l_Pos4+1);
			if (l_BoKindOf.indexOf("PLMEntity") != -1) {
				if (l_BoVName.equals(_empty_str))
					l_Desc = l_BoName + ' ' + l_BoRev;
				else
					l_Desc = l_BoVName + ' ' + l_BoRev;
			}  else {
				if (l_BoTitle.equals(_empty_str))
					l_Desc = l_BoName + ' ' + l_BoRev;
				else
					l_Desc = l_BoTitle + ' ' + l_BoRev;
			}
		} catch (MatrixException e) {
			return l_Desc;
		}
		return l_Desc;
	}
	/**
	 * Collects root product ids that a native drawing points to through SemanticRelation paths it
	 * owns with Role 6. A VPMReference first element is kept as is. A PLMWspSpecPVS first element
	 * is replaced by the from end of its V_Owner connection. VPMInstance first elements are
	 * resolved to their parents by getRootPIDsFromInst. Sets remove duplicates, and the counters
	 * only feed the trace.
	 */
	private List<String> getNativeDrawingRelatedProduct(Context iContext, String iDrawingPhysicalID) throws Exception
	{
		HashSet<String> aRootPIDs = new HashSet<String>();
		List<String> aPointedProducts = new ArrayList<String>();
		int aNbrefs=0;
		int aOccs=0;
		int aPVSConnection=0;

		HashSet<String> aRefPIDs = new HashSet<String>();
		
		PathQuery aPVSQuery = new PathQuery();
		aPVSQuery.setPathType("SemanticRelation");
		String aQueryExpression="owner.physicalid=='"+iDrawingPhysicalID+"'&& attribute[Role]=='6' && ( element[0].type=='VPMReference' || element[0].type=='PLMWspSpecPVS')";
		aPVSQuery.setWhereExpression(aQueryExpression);
		StringList aPVSSelectList = new StringList();
		aPVSSelectList.add("element[0].physicalid");
		aPVSSelectList.add("element[0].type");
		aPVSSelectList.add("attribute[RoleSemantics]");
		StringList aEmptyList = new StringList();


		PathQueryIterator aPVSQI = aPVSQuery.getIterator(iContext, aPVSSelectList, (short) 50, aEmptyList, false);
		while (aPVSQI.hasNext())
		{
			//-------------------------------------------------
			PathWithSelect aBusObjWithSelect = (PathWithSelect) aPVSQI.next();

			// Construction de la liste des références trouvées
			String theId = aBusObjWithSelect.getSelectData("element[0].physicalid");
			String theType  = aBusObjWithSelect.getSelectData("element[0].type");
			aBusObjWithSelect.getSelectData("attribute[RoleSemantics]");
			switch (theType) {
				case "VPMReference":
					aRefPIDs.add(theId);
					aNbrefs++;
					break;
				// When the PVS query returns nothing, this path adds no id and does not cause a
				// rejection.
				case "PLMWspSpecPVS":
					
					//Get PVS Connections (may be none) :
					StringList objs= StringList.create(new String[] {"type", "physicalid", "to[VPLMrel/PLMConnection/V_Owner].from.physicalid"});
					QueryIterator aQIPortfolios = QueryParams.getParams().setIds(StringList.create(new String[] {theId})).setSelectStatements(objs).setSubstitute(false).exec(iContext);
					if(!aQIPortfolios.hasNext()){
						//No Related Connections !!!
						traceln("------NativeDrawingCheck ERREUR INFO SUR LA PVSCONNECTION");
					} else {
						aPVSConnection++;
						BusinessObjectWithSelect aBOWS = (BusinessObjectWithSelect)aQIPortfolios.next();
						aBOWS.getSelectData("physicalid");
						theId = aBOWS.getSelectData("to[VPLMrel/PLMConnection/V_Owner].from.physicalid");					
						aRefPIDs.add(theId);
					}
					aQIPortfolios.close();

					break;
				default:
					// The where clause already limits element[0] to the two handled types, so
					// other types are only traced.
					traceln("------NativeDrawingCheck ERREUR TYPE NON ATTENDU:"+theType);
					break;
				}
		}
		aPVSQI.close();
		aPVSQuery.close(iContext);
		aRootPIDs.addAll(aRefPIDs);


		//Recherche des occurrences pointées par le drawing
		HashSet<String> aInstPIDs = new HashSet<String>();
		PathQuery aInstQuery = new PathQuery();
		aInstQuery.setPathType("SemanticRelation");
		String aInstWhereExpression="owner.physicalid=='"+iDrawingPhysicalID+"' && attribute[Role]=='6' && element[0].type=='VPMInstance'";
		aInstQuery.setWhereExpression(aInstWhereExpression);
		StringList aInstSelectList = new StringList();
		aInstSelectList.add("element.physicalid");
		aInstSelectList.add("element[0].physicalid");
		aInstSelectList.add("element.type");
		aInstSelectList.add("attribute[RoleSemantics]");
		
		PathQueryIterator aInstQI = aInstQuery.getIterator(iContext, aInstSelectList, (short) 50, aEmptyList, false);
		while (aInstQI.hasNext())
		{
			PathWithSelect aBusObjWithSelect = (PathWithSelect) aInstQI.next();

			aBusObjWithSelect.getSelectDataList("element.physicalid");
			String thetoPID = aBusObjWithSelect.getSelectData("element[0].physicalid");
			aBusObjWithSelect.getSelectDataList("element.type");
			aBusObjWithSelect.getSelectData("attribute[RoleSemantics]");
						
			aInstPIDs.add(thetoPID);//Instances by resolved link
			aOccs++;
		}
		aInstQI.close();
		aInstQuery.close(iContext);
		// Instance ids are gathered first so all of them can be resolved in batched relationship
		// queries rather than one query each.
		aRootPIDs.addAll(getRootPIDsFromInst(iContext, aInstPIDs));
		aPointedProducts.addAll(aRootPIDs);
		traceln("------NativeDrawingCheck- liste des pointes par drawing natif NbRef/NbOcc/NbPVS: "+aNbrefs+"/"+aOccs+"/"+aPVSConnection);
		traceln("------NativeDrawingCheck- liste des Roots                                      : "+aPointedProducts);
		return aPointedProducts;
	}
	
	/**
	 * Resolves each instance id to the physical id at the from end of the relationship with that
	 * physical id. It queries in batches of at most 100 ids and returns an empty set for null or
	 * empty input.
	 */
	private HashSet<String> getRootPIDsFromInst(Context iContext, HashSet<String> iInstPIDs) throws Exception
	{
		HashSet<String> aRootPIDs = new HashSet<String>();
		if(iInstPIDs!=null && iInstPIDs.size()>0)
		{
			int aPostRange=100;
			int aCount=0;
			String aMatchListExpression = new String();
			Iterator it = iInstPIDs.iterator();
			traceln("------NativeDrawingCheckOcc- Recherche Root sur liste globale de taille "+iInstPIDs.size());
			while(it.hasNext() )
			{
				if(aCount==0) aMatchListExpression="matchlist '";
				//Append des identifiant dans un matchlist
				aMatchListExpression+= it.next();					
				aCount +=1;
				// A batch ends when the ids run out or 100 are collected and is queried with an
				// expression such as physicalid matchlist 'a,b,c' ','. For example, 250 ids run as
				// batches of 100, 100 and 50.
				if(!it.hasNext() || aCount == aPostRange)
				{
					aMatchListExpression+="' ','";
					RelationshipQuery aRelQuery = new RelationshipQuery();
					StringList aRelSelectList = new StringList();
					aRelQuery.setVaultPattern("*");
					aRelSelectList.add("physicalid");
					aRelSelectList.add("from.physicalid");
					aRelSelectList.add("to.physicalid");
					aRelQuery.setWhereExpression("physicalid "+aMatchListExpression);
					RelationshipQueryIterator aRelQI = aRelQuery.getIterator(iContext, aRelSelectList, (short) aPostRange);

					while (aRelQI.hasNext()) 
					{
						//-------------------------------------------------
						RelationshipWithSelect aRelWithSelect =  (RelationshipWithSelect) aRelQI.next();
						
						aRelWithSelect.getSelectData("physicalid");
						String from = aRelWithSelect.getSelectData("from.physicalid");
						aRelWithSelect.getSelectData("to.physicalid");
						aRootPIDs.add(from);						
					}
					aRelQI.close();
					aRelQuery.close(iContext);
					// Resetting the count makes the next id start a fresh matchlist expression.
					aCount=0;
				}
				else
				{
					// Ids within a batch are joined by commas, matching the ',' separator that
					// closes the expression.
					aMatchListExpression+=",";
				}
			}
		}		
		return aRootPIDs;
	}
	
	/**
	 * Asks the XCAD dependency navigation for the objects the drawing points to, keyed by link id.
	 * It keeps a pointed object's "physical id" only when that link's V_CADLinkType attribute is
	 * drawing or CADDrawing; a null result gives an empty list.
	 */
	private List<String> getXCADRelatedProduct(Context iContext, String iDrawingPhysicalID) throws Exception
	{
		List<String> aPointedProducts = new ArrayList<String>();
		IVPLMXCADDependencyLinkNav anXCADDependencyNav = XCADNavProvider.getXCADDependencyLinkNav("v1");
		Map aXCADPointedObjectsMap = anXCADDependencyNav.getPointedObjects(iContext, iDrawingPhysicalID, null, null);
		String aXCADLinkId;
		String aProductId;
		String aLinkType;
		if (aXCADPointedObjectsMap != null) {
			Set<Map.Entry<String, Map<String, String>>> set = aXCADPointedObjectsMap.entrySet();
			for (Map.Entry<String, Map<String, String>> map : set) {
				aXCADLinkId = map.getKey();
				Map<String, String> aMap = map.getValue();
				aProductId = aMap.get("physical id");
				traceln("Map = " + aMap);
				aMap = anXCADDependencyNav.getAttributes(iContext,aXCADLinkId);
				traceln("Rel Att = " + aMap);
				aLinkType = aMap.get("V_CADLinkType");
				traceln("Links retrieved : " + aLinkType + " to " + aProductId);
				// A link with no V_CADLinkType attribute makes this throw, and the drawing is
				// rejected.
				if (aLinkType.equals("drawing")
						|| aLinkType.equals("CADDrawing")) {
					aPointedProducts.add(aProductId);
					traceln("ADDing : " + aProductId);
				}
			}
		}
		
		return aPointedProducts;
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
