/*
 * Checks a drawing promotion before its transaction commits: each related product must not sit in
 * a lifecycle state that clashes with the drawing's target state. Callers queue drawing ids and
 * target states with addPromotedId, and onCommit works through that queue. Related products are
 * collected from XCAD dependency links and from native semantic relations, whose instances and PVS
 * objects are resolved to their parent objects. The state names for each product's policy come
 * from a static, synchronized per-policy cache of policy properties. The first drawing in
 * violation gets a notice, and onCommit then throws a MatrixException carrying that notice text.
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

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.MQLCommand;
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

/**
 * 	<b>Description</b>: Check Drawing parent objects of drawing are not in a
 * state incompatible with the target state of the drawing <br>
 * 	<b>Title</b>: run-time control for promotion of DRAWING<br>
 */
public class DrawingLifeCycleListener implements TransactionListener {

	/**
	 * Used by traceln when ADL_ODT_IN is not set, and for every caught exception.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger("DrawingLifeCycleListener");
	/**
	 * Parallel queues: entry i of _promotedIds is promoted to entry i of _targetStates.
	 * addPromotedId appends to both so their indexes stay aligned, and the end of onCommit empties
	 * both.
	 */
	private List<String> _promotedIds = new ArrayList<>();
	private List<String> _targetStates = new ArrayList<>();

	private static final String _empty_str = "";
	/**
	 * Names of policy properties whose values give the policy's real state name for each baseline
	 * stage; they are also the keys of the cached per-policy maps.
	 */
	private static final String PRIVATE = "BaselineMappedPrivateState";
	private static final String INWORK = "BaselineMappedInWorkState";
	private static final String FROZEN = "BaselineMappedFrozenState";
	private static final String RELEASED = "BaselineMappedReleasedState";
	private static final String OBSOLETE = "BaselineMappedObsoleteState";
	/**
	 * Policy name is bound to $1; the property selects are passed separately to execWithBind.
	 */
	private static final String PRINTPOL_NOSELECT = "print policy $1";

	/**
	 * Select expressions for those property values; the map returned by execWithBind is keyed by
	 * these exact strings.
	 */
	private static final String PRIVATE_PROP = "property[" + PRIVATE + "].value";
	private static final String INWORK_PROP = "property[" + INWORK + "].value";
	private static final String FROZEN_PROP = "property[" + FROZEN + "].value";
	private static final String RELEASED_PROP = "property[" + RELEASED + "].value";
	private static final String OBSOLETE_PROP = "property[" + OBSOLETE + "].value";

	/**
	 * Role attribute value that a SemanticRelation path must carry for
	 * getNativeDrawingRelatedProduct to follow it.
	 */
	private static final String SR_ROLE_DFTVIEWDEFINITION = "6";

	/**
	 * Static caches shared by all listener instances and touched only inside synchronized
	 * getConceptualPhysicalStatesMap. _PolicyStatesMap keeps one stage-to-state map per policy
	 * name, and _ConceptualPhysicalStatesMap refers to the map built most recently.
	 */
	private static Map<String, String> _ConceptualPhysicalStatesMap = null;
	private static Map<String, Map<String, String>> _PolicyStatesMap = null;

	/**
	 * Read once at class load; when ADL_ODT_IN is set, traces go to standard output instead of the
	 * debug log.
	 */
	private static final boolean isODT = (System.getenv("ADL_ODT_IN")) != null;

	/**
	 * Only queues the drawing and its target state name; nothing is checked until onCommit.
	 */
	public void addPromotedId(String objectId, String nState) {
		_promotedIds.add(objectId);
		_targetStates.add(nState);
	}

	@Override
	public void onStart(Context context) {
	}

	@Override
	public void onAbort(Context context) throws MatrixException {
	}

	/**
	 * For each queued drawing, onCommit compares every related product's current state with the
	 * states forbidden for the drawing's target state. A violation or any exception marks the
	 * drawing rejected.
	 */
	@Override
	public void onCommit(Context context) throws MatrixException {

		boolean doesViolates = false;
		String impactedProducts = "";
		String msg = "";

		// The loop stops after the first rejected drawing, so the thrown message covers only that
		// drawing. Its inner product loop still runs to the end, so every offending product of
		// that drawing is listed.
		for (int i = 0; i < this._promotedIds.size() && !doesViolates; i++) {

			String objectId = this._promotedIds.get(i);
			String nState = this._targetStates.get(i);
			traceln("*** ObjID = " + objectId);
			traceln("*** NState = " + nState);

			try {

				traceln("==> Drawing = Transition control start");

				traceln("*** targetStateProp = " + nState);

				String physId = DomainObject.newInstance(context, objectId).getInfo(context, "physicalid");

				Oxid drwOxid = IdentificationServicesProvider.getOxidService().getOxidFromPid(context, physId);
				NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, drwOxid);

				// XCAD-linked products come first, then products reached through native semantic
				// relations; the two lists are simply concatenated.
				List<String> related = new ArrayList<>();
				related.addAll(this.getXCADRelatedProduct(context, physId));
				related.addAll(this.getNativeDrawingRelatedProduct(context, physId));

				traceln("Retrieved product from Drawing :" + related);

				for (int j = 0; j < related.size(); j++) {
					String relatedProduct = related.get(j);

					String sAttr = MqlUtil.mqlCommand(context, "print bus $1 select $2 $3 $4 $5 dump", new String[] {
							relatedProduct, "name", "revision", "current", "policy" });

					// The dump uses the default comma separator and a name or revision may contain
					// commas, so the current state and the policy are read from the end.
					String[] tokArray = sAttr.split(",");
					int nbTok = tokArray.length;
					// With fewer than four tokens the product is only traced and skipped; it does
					// not count as a violation.
					if (nbTok < 4) {
						traceln("*** RejectIfAnyOfTheRelatedProductNotOnTargetState : Incomplete pointed BO  - "
								+ relatedProduct);
					} else {
						traceln("*** RejectIfAnyOfTheRelatedProductNotOnTargetState : " + tokArray[0] + " - "
								+ tokArray[1] + " - " + tokArray[nbTok - 2] + " - " + tokArray[nbTok - 1]);
						// Example: target state equal to the policy's FROZEN mapping gives the
						// forbidden list {private, in-work, obsolete}; a product whose current
						// state equals the in-work mapping is then rejected.
						List<String> listForbidStates = getForbiddenStates(context, tokArray[nbTok - 1], nState);
						traceln("*** ForbidStates = " + listForbidStates);
						traceln("*** State Product = " + tokArray[nbTok - 2]);

						// The last two tokens are the product's current state and its policy,
						// matching the order of the selects above.
						if (listForbidStates.indexOf(tokArray[nbTok - 2]) >= 0) {
							traceln("*** RejectIfAnyOfTheRelatedProductNotOnTargetState -> promotion KO");
							// A newline goes only between entries, so two hits read "- P1 A\n- P2
							// B" with no leading or trailing break.
							if (doesViolates)
								impactedProducts += "\n";
							impactedProducts += "- " + this.getObjDesc(context, relatedProduct);
							doesViolates = true;
							traceln("*** RejectIfAnyOfTheRelatedProductNotOnTargetState -> promotion KO");
						} else {
							traceln("*** RejectIfAnyOfTheRelatedProductNotOnTargetState -> promotion OK");
						}
					}
				}

			} catch (Exception e) {
				// A drawing whose related products could not be checked is rejected.
				_log.catching(e);
				e.printStackTrace(System.out);
				// The exception message is added to the list in place of a product description, so
				// the notice still explains the rejection.
				if (doesViolates)
					impactedProducts += "\n";
				impactedProducts += "- " + e.getMessage();
				doesViolates = true;
				traceln("<== Drawing = Transition control end KO");
			}

			if (doesViolates) {

				// The notice is built and sent once per rejected drawing, and its text is kept to
				// become the exception message.
				msg = SendNotice(context, objectId,
						"OOTBParameterization.LifecycleTransitionCheck.Notice.RejectIfAnyDrawingRelatedProductNotOnTargetState",
						impactedProducts);

				traceln("<== Drawing = Transition control end KO");
			}

			traceln("<== Drawing = Transition control end");
		}

		// cleaning for next commit
		this._promotedIds.clear();
		this._targetStates.clear();

		if (doesViolates) {
			traceln("<== Drawing = Transition control end => Throw exception ");
			// The message is whatever SendNotice returned, which is empty if the resource lookup
			// failed first.
			throw new MatrixException(msg);
		}
	}

	/**
	 * Returns the physical state names a related product must not be in when the drawing moves to
	 * ipStateName. Each later stage forbids every other stage except itself and the stages after
	 * it, and the obsolete stage forbids all other stages.
	 */
	private List<String> getForbiddenStates(Context context, String ipPolicyName, String ipStateName) {

		Map<String, String> mat = getConceptualPhysicalStatesMap(context, ipPolicyName);
		traceln("NState = " + ipStateName);
		traceln("Mat = " + mat);
		List<String> oList = new ArrayList<>();

		// Literal fallback names, used only when getConceptualPhysicalStatesMap returned null
		// after a failed lookup.
		String privateState = "PRIVATE";
		String inWorkState = "IN_WORK";
		String frozenState = "FROZEN";
		String releasedState = "RELEASED";
		String obsoleteState = "OBSOLETE";
		if (null != mat) {
			privateState = mat.get(PRIVATE);
			inWorkState = mat.get(INWORK);
			frozenState = mat.get(FROZEN);
			releasedState = mat.get(RELEASED);
			obsoleteState = mat.get(OBSOLETE);
		}

		// Branches are tested in order, so if two stages map to the same physical name, the
		// earlier branch wins.
		if (ipStateName.equals(inWorkState)) {
			oList.add(privateState);
			oList.add(obsoleteState);
		} else if (ipStateName.equals(frozenState)) {
			oList.add(privateState);
			oList.add(inWorkState);
			oList.add(obsoleteState);

		} else if (ipStateName.equals(releasedState)) {
			oList.add(privateState);
			oList.add(inWorkState);
			oList.add(frozenState);
			oList.add(obsoleteState);
		} else if (ipStateName.equals(obsoleteState)) {
			oList.add(privateState);
			oList.add(inWorkState);
			oList.add(frozenState);
			oList.add(releasedState);

		} else if (ipStateName.equals(privateState)) {
		}

		// An empty list, for the private stage or a name matching no stage, lets every product
		// pass.
		return oList;

	}

	/**
	 * Runs "print policy" once per policy name and caches the property values by stage key. Later
	 * calls for the same policy return the cached map without a query. The method is synchronized
	 * because the maps are static and shared.
	 */
	private static synchronized Map<String, String> getConceptualPhysicalStatesMap(Context ipContext,
			String ipPolicyName) {
		try {
			if (_ConceptualPhysicalStatesMap == null)
				_ConceptualPhysicalStatesMap = new HashMap<>();
			if (_PolicyStatesMap == null)
				_PolicyStatesMap = new HashMap<>();

			Map<String, String> mat = _PolicyStatesMap.get(ipPolicyName);

			if (mat == null) {
				// A property the policy lacks gives a null value in this map, and that null is
				// stored under its stage key.
				Map<String, String> mq = (Map<String, String>) MQLCommand.execWithBind(ipContext, PRINTPOL_NOSELECT,
						new String[] { ipPolicyName },
						new String[] { PRIVATE_PROP, INWORK_PROP, FROZEN_PROP, RELEASED_PROP, OBSOLETE_PROP });

				// each policy gets its own mapping in the cache
				_ConceptualPhysicalStatesMap = new HashMap<>();
				_ConceptualPhysicalStatesMap.put(PRIVATE, mq.get(PRIVATE_PROP));
				_ConceptualPhysicalStatesMap.put(INWORK, mq.get(INWORK_PROP));
				_ConceptualPhysicalStatesMap.put(FROZEN, mq.get(FROZEN_PROP));
				_ConceptualPhysicalStatesMap.put(RELEASED, mq.get(RELEASED_PROP));
				_ConceptualPhysicalStatesMap.put(OBSOLETE, mq.get(OBSOLETE_PROP));
				_PolicyStatesMap.put(ipPolicyName, _ConceptualPhysicalStatesMap);
				mat = _ConceptualPhysicalStatesMap;
			}
			return mat;
		} catch (Exception e) {
			_log.catching(e);
			e.printStackTrace(System.out);
		}
		// Reached only after an exception; nothing is cached, so the next call for that policy
		// queries again.
		return null;
	}

	/**
	 * Builds the rejection text from two localized resources and issues it as an MQL notice. The
	 * result has three parts: the specific message with {0} replaced by the drawing's description,
	 * the impacted list in parentheses, and the generic message.
	 */
	private String SendNotice(Context context, String ipStateChangeObjId, String ipStrNoticeId,
			String ipImpacteObjects) {

		String Msg = "";

		try {
			traceln("ImpactedEntities     = " + ipImpacteObjects);
			String strNoticeMsg = " ( " + ipImpacteObjects + " ) ";
			String strPrintMsg = "";
			// Resources are looked up in the session locale; the notice id chooses the specific
			// wording.
			Msg = EnoviaResourceBundle.getProperty(context, "emxVPLMAdministrationStringResource",
					context.getSession().getLocale(), ipStrNoticeId);
			strPrintMsg = EnoviaResourceBundle.getProperty(context, "emxVPLMAdministrationStringResource",
					context.getSession().getLocale(),
					"OOTBParameterization.LifecycleTransitionCheck.Notice.GenericMessage");
			traceln("Msg    = " + Msg);
			traceln("GenMsg = " + strPrintMsg);
			Msg = Msg.replace("{0}", getObjDesc(context, ipStateChangeObjId));
			traceln("Msg    = " + Msg);
			Msg += "\n" + strNoticeMsg;
			traceln("Msg    = " + Msg);
			Msg += "\n" + strPrintMsg;
			traceln("Msg    = " + Msg);
			traceln("Sent notice : {}");
			// The notice is sent before the caller throws, so the user sees the text even though
			// the commit is refused.
			MqlUtil.mqlCommand(context, "notice $1", new String[] { Msg });

		} catch (Exception e) {
			_log.catching(e);
		}

		// On a failure the text built so far is returned, which may be empty or missing later
		// parts.
		return Msg;
	}

	/**
	 * Returns "<label> <revision>" for an object, or an empty string when the dump has no
	 * separator or a MatrixException occurs. The five selects are dumped with "|" and split by
	 * position.
	 */
	private String getObjDesc(Context ipContext, String ipPID) {
		String sRet = "";

		try {

			String dumpSep = "|";

			String kindOfSelect = "type.kindOf";
			String nameSelect = "name";
			String revSelect = "revision";
			String vnameSelect = "attribute[" + PropertyUtil.getSchemaProperty(ipContext, "attribute_PLMEntity.V_Name")
					+ "]";
			String titleSelect = "attribute[" + PropertyUtil.getSchemaProperty(ipContext, "attribute_Title") + "]";

			String cmd = "print bus $1 select $2 $3 $4 $5 $6 dump $7";
			String answer = MqlUtil.mqlCommand(ipContext, cmd,
					new String[] { ipPID, kindOfSelect, nameSelect, revSelect, vnameSelect, titleSelect, dumpSep });

			// The first separator is searched in the trimmed answer; when none is found the
			// description is empty.
			int idx1 = answer.trim().indexOf('|');
			if (idx1 == -1)
				return sRet;

			int idx2 = answer.indexOf(dumpSep, idx1 + 1);
			int idx3 = answer.indexOf(dumpSep, idx2 + 1);
			int idx4 = answer.indexOf(dumpSep, idx3 + 1);

			// Fields follow the select order: kindOf, name, revision, V_Name, Title; the title
			// takes the rest of the line.
			String isKindOf = answer.substring(0, idx1);
			String pName = answer.substring(idx1 + 1, idx2);
			String pRev = answer.substring(idx2 + 1, idx3);
			String pVName = answer.substring(idx3 + 1, idx4);
			String pTitle = answer.substring(idx4 + 1);

			/*
			 * Implementation of the rule choice for getting the description of the
			 * reference/part
			 */
			if (isKindOf.indexOf("PLMEntity") != -1) {
				// PLMEntity kinds prefer V_Name and other kinds prefer Title, each falling back to
				// the name. For example, "PLMEntity|prd-1|A||" gives "prd-1 A", and
				// "PLMEntity|prd-1|A|Bracket|" gives "Bracket A".
				if (pVName.equals(_empty_str)) {
					sRet = pName + " " + pRev;
				} else {
					sRet = pVName + " " + pRev;
				}
			} else {
				if (pTitle.equals(_empty_str)) {
					sRet = pName + " " + pRev;
				} else {
					sRet = pTitle + " " + pRev;
				}
			}

		} catch (MatrixException mxEx) {
			sRet = "";
		}

		return sRet;
	}

	/**
	 * Collects the products behind a native drawing by following SemanticRelation paths with the
	 * view-definition role. References are taken as they are, PVS objects are replaced by their
	 * V_Owner connection's from side, and instances are resolved in getRootPIDsFromInst. Sets
	 * remove duplicates, so the order of the result is not defined.
	 */
	private List<String> getNativeDrawingRelatedProduct(Context ipContext, String ipPID) throws Exception {

		HashSet<String> instPIDs = new HashSet<>();
		List<String> pointedProducts = new ArrayList<>();


		String drawingType = DomainObject.newInstance(ipContext, ipPID)
				.getInfo(ipContext, "attribute[XCADRepExtension.V_CADFileOrigin]");
		traceln("AnalyzeDrawing:" + ipPID + " type:" + drawingType);
		// Si le document ne porte pas l'attribut, craint que ce soit un natif
		if (!drawingType.equals("")) {
			// A drawing with a non-empty V_CADFileOrigin contributes no products through this
			// method.
			return pointedProducts;
		}

		HashSet<String> rootPIDs = new HashSet<>();
		StringList pvsSelects = null;

		StringList PIDs = new StringList();
		PIDs.add(ipPID);

		StringList pathSelects = new StringList();
		// Each select returns one value per SemanticRelation path: the path's Role and the
		// physical id and type of its element 0.
		pathSelects.add("paths[SemanticRelation].path.attribute[Role]");
		pathSelects.add("paths[SemanticRelation].path.element[0].physicalid");
		pathSelects.add("paths[SemanticRelation].path.element[0].type");

		BusinessObjectWithSelectList selectData = BusinessObject.getSelectBusinessObjectData(ipContext, PIDs,
				pathSelects);

		for (int i = 0; i < selectData.size(); i++) {
			BusinessObjectWithSelect bws = (BusinessObjectWithSelect) selectData.getElement(i);

			// recuperation roles le natif et les pids et types des element 0(le reliÃ©)
			StringList nativesRoles = bws.getSelectDataList("paths[SemanticRelation].path.attribute[Role]");
			StringList polyNativeE0PIDs = bws.getSelectDataList("paths[SemanticRelation].path.element[0].physicalid");
			StringList polyNativeE0TypesList = bws
					.getSelectDataList("paths[SemanticRelation].path.element[0].type");

			if ((nativesRoles != null) && (polyNativeE0PIDs != null) && (polyNativeE0TypesList != null)) {

				int nativesRolesSize = nativesRoles.size();
				int polyNativeE0PIDsSize = polyNativeE0PIDs.size();
				int polyNativeE0TypesListSize = polyNativeE0TypesList.size();

				// The three lists are read together by index, one path per index, so they are used
				// only when their lengths agree.
				if ((nativesRolesSize == polyNativeE0PIDsSize) && (nativesRolesSize == polyNativeE0TypesListSize)) {
					for (int k = 0; k < nativesRolesSize; k++) {

						String currPID = (String) polyNativeE0PIDs.getElement(k);
						String currType = (String) polyNativeE0TypesList.getElement(k);
						String currRole = (String) nativesRoles.getElement(k);

						if (currRole.equals(SR_ROLE_DFTVIEWDEFINITION)) {
							switch (currType) {
							case "VPMReference":
								rootPIDs.add(currPID);
								break;
							case "PLMWspSpecPVS":
								// Reads the physical id of the object on the from side of the PVS
								// object's V_Owner connection.
								pvsSelects = StringList.create("type", "physicalid",
										"to[VPLMrel/PLMConnection/V_Owner].from.physicalid");

								// The query looks up only that one id, and substitution is turned
								// off for the select values.
								QueryIterator objects = QueryParams.getParams().setIds(StringList.create(currPID))
										.setSelectStatements(pvsSelects).setSubstitute(false).exec(ipContext);

								if (!objects.hasNext()) {
									traceln("------getNativeDrawingRelatedProduct ERREUR INFO SUR LA PVSCONNECTION");
								} else {
									BusinessObjectWithSelect pvsWithSelect = (BusinessObjectWithSelect) objects.next();
									pvsWithSelect.getSelectData("physicalid");
									rootPIDs.add(pvsWithSelect.getSelectData("to[VPLMrel/PLMConnection/V_Owner].from.physicalid"));
								}
								objects.close();
								break;
							case "VPMInstance":
								// Instances are gathered first and resolved in batches after all
								// paths are read.
								instPIDs.add(currPID);
								break;
							default:
								traceln("------SR sur type Objet non attendu pour " + currPID + " / " + currType);
								break;
							}
						}
					}
				} else {
					traceln("------GetDrawingSRsByBO paths BO ERROR Role/E0/E0type taille differentes");
				}
			} else {
				traceln("------GetDrawingSRsByBO Pas de SRs");
			}
		}

		// Adding to rootPIDs removes duplicates between directly referenced roots and roots
		// resolved from instances.
		rootPIDs.addAll(getRootPIDsFromInst(ipContext, instPIDs));
		pointedProducts.addAll(rootPIDs);

		return pointedProducts;
	}

	/**
	 * Maps instance physical ids to the from-side physical id of their relationships, querying up
	 * to 100 ids at a time. For example, 250 ids run three queries of 100, 100 and 50. No query
	 * runs for a null or empty set.
	 */
	private HashSet<String> getRootPIDsFromInst(Context ipContext, HashSet<String> instPIDs) throws Exception {
		HashSet<String> aRetList = new HashSet<>();

		if ((instPIDs != null) && (instPIDs.size() > 0)) {

			int maxEntries = 100;
			int currentEntries = 0;
			String matchList = new String();
			Iterator<String> iter = instPIDs.iterator();
			traceln("------NativeDrawingCheckOcc- Recherche Root sur liste globale de taille " + instPIDs.size());
			while (iter.hasNext()) {
				if (currentEntries == 0)
					matchList = "matchlist '";

				matchList += iter.next();
				currentEntries++;

				if (!iter.hasNext() || currentEntries == maxEntries) {
					// This closes the id list and supplies ',' as the matchlist separator, giving
					// "physicalid matchlist 'a,b' ','".
					matchList += "' ','";

					RelationshipQuery relationshipQuery = new RelationshipQuery();

					StringList objectSelects = new StringList();
					// Searches relationships in every vault.
					relationshipQuery.setVaultPattern("*");
					objectSelects.add("physicalid");
					objectSelects.add("from.physicalid");
					objectSelects.add("to.physicalid");

					relationshipQuery.setWhereExpression("physicalid " + matchList);

					RelationshipQueryIterator relationships = relationshipQuery.getIterator(ipContext, objectSelects,
							(short) maxEntries);

					while (relationships.hasNext()) {
						RelationshipWithSelect relationship = (RelationshipWithSelect) relationships.next();
						relationship.getSelectData("physicalid");
						String fromPID = relationship.getSelectData("from.physicalid");
						relationship.getSelectData("to.physicalid");

						// Only the from side is kept; duplicates collapse in the set.
						aRetList.add(fromPID);
					}

					relationships.close();
					relationshipQuery.close(ipContext);
					// The counter is reset so the next id opens a new matchlist.
					currentEntries = 0;
				} else {
					matchList += ",";
				}
			}
		}

		return aRetList;
	}

	/**
	 * Asks the XCAD dependency-link navigation for the objects the drawing points to. It keeps
	 * only the physical ids whose link attribute V_CADLinkType is "drawing" or "CADDrawing".
	 */
	private List<String> getXCADRelatedProduct(Context context, String drawingPID) throws Exception {

		List<String> pointedProducts = new ArrayList<>();

		IVPLMXCADDependencyLinkNav iLink = XCADNavProvider.getXCADDependencyLinkNav("v1");
		// The returned map's keys are link ids and its values are maps describing the pointed
		// object; a null map yields an empty result.
		Map pointedObjects = iLink.getPointedObjects(context, drawingPID, null, null);

		if (pointedObjects != null) {
			for (Iterator i = pointedObjects.entrySet().iterator(); i.hasNext();) {
				Map.Entry relation = (Map.Entry) i.next();

				String relID = (String) relation.getKey();

				Map pointedObject = (Map) relation.getValue();
				// The pointed object's id is read under the key "physical id", with a space.
				String productId = (String)pointedObject.get("physical id");
				traceln("Map = " + pointedObject);
				Map relAtt = iLink.getAttributes(context, relID);
				traceln("Rel Att = " + relAtt);
				String linkType = (String) relAtt.get("V_CADLinkType");
				traceln("Links retrieved : " + linkType + " to " + productId);

				if (linkType.equals("drawing") || linkType.equals("CADDrawing")) {
					pointedProducts.add(productId);
					traceln("ADDing : " + productId);
				}

			}
		}

		return pointedProducts;
	}

	/**
	 * Each call checks isODT to pick the destination: standard output or the debug log.
	 */
	private static void traceln(String p) {
		if (isODT)
			System.out.println(p);
		else
			_log.debug(p);
	}

}
