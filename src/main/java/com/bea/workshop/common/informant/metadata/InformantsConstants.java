/*
 * Holds shared string and int constants: fully qualified annotation type names, bare names of
 * annotation elements, dotted identifiers, feature-set labels and node-kind labels. Nothing is
 * computed here; each field is a compile-time constant, so Java inlines its value into every class
 * that reads it, and those classes must be recompiled after a value here changes.
 */
package com.bea.workshop.common.informant.metadata;

public class InformantsConstants {

	/**
	 * These are distinct small codes 0, 1 and 2; a new code must take an unused value, such as 3,
	 * or it cannot be told apart from an existing one.
	 */
	public static final int CONTENT_TYPE_JWS = 0;
	public static final int CONTENT_TYPE_JWS_INTERFACE = 1;
	public static final int CONTENT_TYPE_JWS_IMPLEMENTATION = 2;

	/**
	 * A dotted identifier, not an annotation type name; WEBSERVICE below is the annotation type,
	 * and the two are not interchangeable.
	 */
	public static final String JWS  = "com.bea.workshop.webservices.core.webServiceSource";
	
	/*JWS annotations*/
	public static final String WEBSERVICE  = "javax.jws.WebService";
	/**
	 * Element names are bare, unqualified names, which is the form IMemberValuePairBinding.getName
	 * returns; ConversationForCallbackServiceCondition compares "value" against that same form.
	 */
	public static final String WEBSERVICE_ATTR_NAME  = "name";
	public static final String WEBSERVICE_ATTR_TARGETNAMESPACE  = "targetNamespace";
	public static final String WEBSERVICE_ATTR_SERVICENAME  = "serviceName";
	public static final String WEBSERVICE_ATTR_WSDLLOCATION  = "wsdlLocation";

	public static final String WEBMETHOD = "javax.jws.WebMethod";
	public static final String WEBMETHOD_ATTR_OPERATION_NAME  = "operationName";

	public static final String WEBRESULT = "javax.jws.WebResult";
	public static final String WEBRESULT_ATTR_TARGETNAMESPACE  = "targetNamespace";

	public static final String WEBPARAM = "javax.jws.WebParam";
	public static final String WEBPARAM_ATTR_OPERATION_NAME = "operationName";
	public static final String WEBPARAM_ATTR_TARGETNAMESPACE = "targetNamespace";
	
	/*WebLogic Server*/
	public static final String WLHTTPTRANSPORT  = "weblogic.jws.WLHttpTransport";
	/**
	 * Each of these is a qualified type name, the form that
	 * ConversationForCallbackServiceCondition passes to ASTUtil.getAnnotation.
	 */
	public static final String WLHTTPSTRANSPORT = "weblogic.jws.WLHttpsTransport";
	public static final String WLJMSTRANSPORT   = "weblogic.jws.WLJmsTransport";
	public static final String WLLOCALTRANSPORT = "weblogic.jws.WLLocalTransport";
	public static final String WLCALLBACK = "weblogic.jws.Callback";
	public static final String WLCALLBACKSERVICE = "weblogic.jws.CallbackService";
	/**
	 * ConversationForCallbackServiceCondition looks this name up on every method of the type that
	 * encloses a member interface, then reads the Phase constant in the value element; changing
	 * the string changes which types count as conversational there.
	 */
	public static final String WLCONVERSATION = "weblogic.jws.Conversation";
	public static final String WLCALLBACKROLLSALLOWED = "weblogic.jws.security.CallbackRolesAllowed";
	
	public static final String ATTR_PORT_NAME = "portName";	
	public static final String END_PT_INTERFACE = "endpointInterface";

	/**
	 * A trailing //$NON-NLS-1$ marker tells Eclipse string externalization to leave the literal
	 * untranslated; new key strings here should keep the marker so the tooling does not flag them.
	 */
	public static final String JWS_IMPLEMENTATION = "JwsImplementation"; //$NON-NLS-1$
	public static final String JWS_INTERFACE = "JwsInterface"; //$NON-NLS-1$
	
	public static final String STD_JWS_ANNO_FEATURE = "StandardJWSAnnotations"; //$NON-NLS-1$
	public static final String WEBOGIC_JWS_ANNO_FEATURE = "ValueAddJWSAnnotations"; //$NON-NLS-1$
	
	/**
	 * These come in pairs: NETUI_CONTROLLER is a dotted identifier, while
	 * NETUI_CONTROLLER_ANNOTATION is the annotation type name. The lines below split
	 * CONTROL_INTERFACE and CONTROL_INTERFACE_ANNOTATION the same way.
	 */
	public static final String NETUI_CONTROLLER = "com.bea.workshop.netui.core.pageFlowController";
	public static final String NETUI_CONTROLLER_ANNOTATION = "org.apache.beehive.netui.pageflow.annotations.Jpf.Controller";
	public static final String NETUI_PAGE_FLOW_CONTROLLER_FEATURE = "NetUIPageFlowAnnotations"; //$NON-NLS-1$
	public static final String NETUI_SHARED_FLOW_CONTROLLER_FEATURE = "NetUISharedFlowAnnotations"; //$NON-NLS-1$
	public static final String NETUI_GLOBAL_APP_CONTROLLER_FEATURE = "NetUIGlobalAppFlowAnnotations"; //$NON-NLS-1$

    public static final String NETUI_JSF_BACKING = "com.bea.workshop.netui.core.jsfBackingBean";
    public static final String NETUI_JSF_BACKING_FEATURE = "NetUIJsfBackingAnnotations"; //$NON-NLS-1$
	 
    public static final String NETUI_FORM_BEAN = "com.bea.workshop.netui.core.netuiFormBean";
    public static final String NETUI_FORM_BEAN_FEATURE = "NetUIFormBeanAnnotations"; //$NON-NLS-1$
	
	public static final String CONTROL_INTERFACE =  "com.bea.workshop.controls.core.ControlInterface"; //$NON-NLS-1$
	public static final String CONTROL_IMPLEMENTATION =  "com.bea.workshop.controls.core.ControlImplementation"; //$NON-NLS-1$
	public static final String CONTROL_EXTENSION =  "com.bea.workshop.controls.core.ControlExtension"; //$NON-NLS-1$
	
	public static final String STD_CONTROL_ANNO_FEATURE = "StandardControlAnnotations"; //$NON-NLS-1$
	public static final String WEBLOGIC_CONTROL_ANNO_FEATURE = "ValueAddControlAnnotations"; //$NON-NLS-1$
	
	public static final String CONTROL_INTERFACE_ANNOTATION = "org.apache.beehive.controls.api.bean.ControlInterface"; //$NON-NLS-1$
	public static final String CONTROL_IMPLEMENTATION_ANNOTATION = "org.apache.beehive.controls.api.bean.ControlImplementation"; //$NON-NLS-1$
	public static final String CONTROL_EXTENSION_ANNOTATION = "org.apache.beehive.controls.api.bean.ControlExtension"; //$NON-NLS-1$

	public static final String CONTROL_INTERFACE_ATTR = "defaultBinding"; //$NON-NLS-1$
		
	/**
	 * EJB_ENTITY, EJB_SESSION and EJB_MESSAGE are dotted identifiers like JWS, with no annotation
	 * names next to them.
	 */
	public static final String EJB_ENTITY = "com.bea.workshop.wls.ejb.core.entity";
	public static final String EJB_SESSION = "com.bea.workshop.wls.ejb.core.session";
	public static final String EJB_MESSAGE = "com.bea.workshop.wls.ejb.core.message";
    public static final String ANNO_PROPERTY_SET		="org.apache.beehive.controls.api.properties.PropertySet";
    public static final String ANNO_PROPERTY_INFO		="org.apache.beehive.controls.api.packaging.PropertyInfo";
    public static final String ANNO_EVENT_SET_INFO		="org.apache.beehive.controls.api.packaging.EventSetInfo";
    public static final String ANNO_BEAN_INFO			="org.apache.beehive.controls.api.packaging.BeanInfo";
    public static final String ANNO_FEATURE_INFO		="org.apache.beehive.controls.api.packaging.FeatureInfo";
    public static final String ANNO_MANIFEST_ATTRIBUTE	="org.apache.beehive.controls.api.packaging.ManifestAttribute";
    public static final String ANNO_MANIFEST_ATTRIBUTES ="org.apache.beehive.controls.api.packaging.ManifestAttributes";
    public static final String ANNO_EVENT_SET			="org.apache.beehive.controls.api.events.EventSet";
    public static final String ANNO_CLIENT				="org.apache.beehive.controls.api.events.Client";
    public static final String ANNO_EVENT_HANDLER		="org.apache.beehive.controls.api.events.EventHandler";
    public static final String ANNO_CONTEXT				="org.apache.beehive.controls.api.context.Context";
    public static final String ANNO_CONTROL				="org.apache.beehive.controls.api.bean.Control";
    public static final String ANNO_EXTERNAL_PROPERT_SETS="org.apache.beehive.controls.api.bean.ExternalPropertySets";
    public static final String ANNO_CONTROL_REFERENCES	="org.apache.beehive.controls.api.bean.ControlReferences";
    public static final String ANNO_THREADING			="org.apache.beehive.controls.api.bean.Threading";
    public static final String ANNO_CONTROL_BEAN		="org.apache.beehive.controls.runtime.bean.ControlBean";
    public static final String ANNO_VERSION				="org.apache.beehive.controls.api.versioning.Version";
    public static final String ANNO_VERSION_REQD		="org.apache.beehive.controls.api.versioning.VersionRequired";
    public static final String ANNO_VERSION_SUPPORTED	="org.apache.beehive.controls.api.versioning.VersionSupported";
    
    
    public static final String ANNO_MESSAGE_BUFFER		="com.bea.control.annotations.MessageBuffer";
    public static final String ANNO_SECURITY			="com.bea.control.annotations.Security";
    public static final String ANNO_TRANSACTION_ATTRIBUTE	="com.bea.control.annotations.TransactionAttribute";
    /**
     * A nested type name uses a dot before the member type, as here and in the Conversation.Phase
     * check in ConversationForCallbackServiceCondition. That is the form
     * ITypeBinding.getQualifiedName returns, and MututallyExclusiveCondition compares against it,
     * so a binary name with $ would never match.
     */
    public static final String ANNO_EXTERNAL_CALLBACK_TARGET_CALLBACK_SECURITY="com.bea.control.ExternalCallbackTarget.CallbackSecurity";
    
    /**
     * These labels differ from the ElementType names that TargetTypes matches on:
     * TargetTypes.isMatch with {METHOD_DECLARATION} and ASTNode.METHOD_DECLARATION compares
     * "METHOD_DECLARATION" with "METHOD" and returns false.
     */
    public static final String CLASS_DECLARATION = "CLASS_DECLARATION"; //$NON-NLS-1$
    public static final String METHOD_DECLARATION = "METHOD_DECLARATION"; //$NON-NLS-1$
    public static final String FIELD_DECLARATION = "FIELD_DECLARATION"; //$NON-NLS-1$
    public static final String ANNOTATION = "ANNOTATION"; //$NON-NLS-1$
    
    public static final String ANNO_NAME = "annoName"; //$NON-NLS-1$    
        
}
