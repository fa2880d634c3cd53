/*
 * Keeps, per Java project and content type, a comma-separated list of annotation informant class
 * names in the project-scope preferences, and resolves those names to informant instances created
 * from the AnnotationInformants extension point. The add and remove methods read the stored list,
 * edit it and write it back with an immediate flush. getInformants reads the same list and looks
 * each name up in a class-name-to-instance map, which the first add or get call builds once,
 * lazily. One shared registry instance holds that map for every caller.
 */
package com.bea.workshop.common.informant.registry;

import com.bea.workshop.common.informant.InformantPlugin;
import com.bea.workshop.common.informant.informants.IAnnotationInformant;
import com.bea.workshop.common.util.logging.LoggingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.jdt.core.IJavaProject;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Source annotation informant registry.
 */
public class AnnotationInformantRegistry
{
   /**
    * The private constructor leaves getInstance as the only way to reach the registry.
    */
   private static final AnnotationInformantRegistry REG_INSTANCE = new AnnotationInformantRegistry();

   public static AnnotationInformantRegistry getInstance()
   {
      return REG_INSTANCE;
   }
   
   /**
    * Preference path under each project's scope; each key in it is a content type and each value a
    * list of class names.
    */
   private static final String INFORMANTS_PREF_NODE = "com.bea.workshop.common.informant/informants";
   
   /**
    * Maps each canonical class name to the one informant instance created from its extension; it
    * stays null until loadExtensions runs, and callers test that null to detect first use.
    */
   private Map<String, IAnnotationInformant> _classnameToInformant = null;
   
   private AnnotationInformantRegistry()
   {
   }
   
   /**
    * Stores the canonical name of the instance's runtime class, the same key loadExtensions uses,
    * so the mapping resolves back to the extension-created instance.
    */
   public void addInformantMapping(IJavaProject project, String contentType, IAnnotationInformant informant)
   {
      addInformantMapping(project, contentType, informant.getClass().getCanonicalName());
   }
   
   public void addInformantMapping(IJavaProject project, String contentType, String className)
   {
      // A missing or nonexistent project, a null or empty content type or a null name makes the
      // call do nothing.
      if (project == null || !project.exists() || contentType == null || contentType.length() == 0 || className == null)
      {
         return;
      }
      
      if (_classnameToInformant == null)
      {
         loadExtensions();
      }
      
      List<String> classnames = readFromPrefs(project, contentType);
      // The name is appended without checking for an existing entry, so repeated adds store it
      // more than once; getInformants collapses such repeats.
      classnames.add(className);
      saveToPrefs(project, contentType, classnames);
   }
   
   public void addInformantMapping(IJavaProject project, String contentType, Class<? extends IAnnotationInformant> informant)
   {
      addInformantMapping(project, contentType, informant.getCanonicalName());
   }
   
   public void removeInformantMapping(IJavaProject project, String contentType, String classname)
   {
      // Returns without change until an add or get call has built the extension map.
      if (_classnameToInformant == null || project == null)
      {
         return;
      }
      
      List<String> classnames = readFromPrefs(project, contentType);
      Iterator<String> i = classnames.iterator();
      while (i.hasNext())
      {
         // Only the first matching entry is removed; further copies of the same name stay in the
         // list.
         if (classname.equals(i.next()))
         {
            i.remove();
            break;
         }
      }
      // The list is written back even when nothing matched.
      saveToPrefs(project, contentType, classnames);
   }
   
   public void removeInformantMapping(IJavaProject project, String contentType, Class<? extends IAnnotationInformant> informant)
   {
      removeInformantMapping(project, contentType, informant.getCanonicalName());
   }
   
   public void removeInformantMapping(IJavaProject project, String contentType, IAnnotationInformant informant)
   {
      removeInformantMapping(project, contentType, informant.getClass().getCanonicalName());
   }
   
   public IAnnotationInformant[] getInformants(IJavaProject project, String contentType)
   {
      if (project == null || !project.exists() || contentType == null)
      {
         return new IAnnotationInformant[0];
      }
      
      if (_classnameToInformant == null)
      {
         loadExtensions();
      }
      
      // A set, so a class name stored twice yields its instance once; the returned array does not
      // follow the stored order.
      Set<IAnnotationInformant> informants = new HashSet<IAnnotationInformant>();
      
      List<String> classnames = readFromPrefs(project, contentType);
      for (String classname : classnames)
      {
         IAnnotationInformant informant = _classnameToInformant.get(classname);
         // Names with no loaded extension, including ones whose creation failed, are skipped
         // without any report.
         if (informant != null)
         {
            informants.add(informant);
         }
      }
      return informants.toArray(new IAnnotationInformant[informants.size()]);
   }
   
   private List<String> readFromPrefs(IJavaProject jproj, String contentType)
   {
      IScopeContext context = new ProjectScope(jproj.getProject());
      IEclipsePreferences node = context.getNode(INFORMANTS_PREF_NODE);
      String classnames = node.get(contentType, null);
      List<String> informantNames = new ArrayList<String>();
      if (classnames != null)
      {
         // StringTokenizer drops empty tokens, so the trailing comma written by saveToPrefs adds
         // nothing: "x.A,x.B," reads back as [x.A, x.B].
         StringTokenizer st = new StringTokenizer(classnames, ",");
         while (st.hasMoreTokens())
         {
            informantNames.add(st.nextToken());
         }
      }
      return informantNames;
   }
   
   private void saveToPrefs(IJavaProject jproj, String contentType, List<String> classnames)
   {
      StringBuilder sb = new StringBuilder();
      for (String classname : classnames)
      {
         // Every name gets a trailing comma; an empty list stores the empty string, which reads
         // back as an empty list.
         sb.append(classname).append(',');
      }
      IScopeContext context = new ProjectScope(jproj.getProject());
      IEclipsePreferences node = context.getNode(INFORMANTS_PREF_NODE);
      node.put(contentType, sb.toString());
      // Flushed at once so the change reaches the project's settings file.
      flushPreference(contentType, node);
   }
   
   /**
    * Flush failures are logged with the key instead of thrown, so callers of add and remove never
    * see them.
    */
   private static void flushPreference(String key, IEclipsePreferences node)
   {
      try
      {
         node.flush();
      }
      catch (BackingStoreException e)
      {
         LoggingService.logException(InformantPlugin.getDefault(), e, "Failed to save preference: " + key);
      }
   }
   
   private void loadExtensions()
   {
      // Assigned first; from here on the field is non-null, so later calls never reload the
      // extensions.
      _classnameToInformant = new HashMap<String, IAnnotationInformant>();
      
      IExtensionPoint extensionPoint =
         Platform.getExtensionRegistry().getExtensionPoint("com.bea.workshop.common.informant", "AnnotationInformants");
      
      for (IExtension extension : extensionPoint.getExtensions())
      {
         for (IConfigurationElement providerConfig : extension.getConfigurationElements())
         {
            // Only elements named informant are used, and their className attribute names the
            // class to instantiate.
            if (providerConfig.getName().equals("informant"))
            {
               try
               {
                  IAnnotationInformant informant = (IAnnotationInformant)
                     providerConfig.createExecutableExtension("className");
                  String classname = informant.getClass().getCanonicalName();
                  // Keyed by the created object's canonical class name; a later extension of the
                  // same class replaces the earlier one.
                  _classnameToInformant.put(classname, informant);
               }
               catch (CoreException e)
               {
                  // A class that cannot be created is logged and skipped, so its name never
                  // resolves in getInformants.
                  LoggingService.logException(InformantPlugin.getDefault(), e);
               }
            }
         }
      }
   }
}
