/*
 * Project upgrade step that moves annotation informant preferences from the com.bea.wlw.informant
 * qualifier to com.bea.workshop.common.informant. check reports whether the old preference node
 * exists, and prepare lists the settings files the upgrade will delete, create or edit. execute
 * copies each old key and value into the new node with the old package prefix rewritten, then
 * drops the old node and deletes its file. Backing-store failures are rethrown as CoreException
 * carrying a localized message.
 */
package com.bea.workshop.common.informant.upgrade;

import com.bea.workshop.common.informant.InformantPlugin;
import com.bea.workshop.common.upgrade.AbstractProjectUpgradeParticipant;
import com.bea.workshop.common.upgrade.IProjectUpgradeParticipant;

import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.osgi.util.NLS;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

public final class InformantUpgradeParticipant
   extends AbstractProjectUpgradeParticipant
{
   private static final String NEW_PREFIX = "com.bea.workshop";
   private static final String OLD_PREFIX = "com.bea.wlw";
   
   private static final String OLD_CONTEXT_ID = "com.bea.wlw.informant";
   private static final String OLD_PREFS_FILE = ".settings/com.bea.wlw.informant.prefs";
   
   private static final String NEW_CONTEXT_ID = "com.bea.workshop.common.informant";
   private static final String NEW_PREFS_FILE = ".settings/com.bea.workshop.common.informant.prefs";
   
   private static final String CORE_PREFS_FILE = ".settings/org.eclipse.jdt.core.prefs";
   private static final String APT_CORE_PREFS_FILE = ".settings/org.eclipse.jdt.apt.core.prefs";
   private static final String VALIDATION_PREFS_FILE = ".settings/org.eclipse.wst.validation.prefs";
   private static final String RESOURCES_PREFS_FILE = ".settings/org.eclipse.core.resources.prefs";

   public InformantUpgradeParticipant()
   {
   }

   /**
    * True only while the old qualifier node exists; execute removes it, so an upgraded project
    * reports false.
    */
   @Override
   public boolean check(IProject project) throws CoreException
   {
      try
      {
         return getProjectPrefsRoot(project).nodeExists(OLD_CONTEXT_ID);
      }
      catch (BackingStoreException e)
      {
         throw convert(e);
      }
   }

   @Override
   protected void prepare(IProject project, Set<IProjectUpgradeParticipant.Action> actions)
   {
      // The old file is listed for deletion only when it is present.
      IFile f = project.getFile(OLD_PREFS_FILE);
      if (f.exists())
      {
         IProjectUpgradeParticipant.Action action = new IProjectUpgradeParticipant.Action(IProjectUpgradeParticipant.Action.Type.DELETE, f);
         actions.add(action);
      }
      
      // The new file is listed as edited when present and as created otherwise, since execute
      // writes into it either way.
      f = project.getFile(NEW_PREFS_FILE);
      if (f.exists())
      {
         IProjectUpgradeParticipant.Action action = new IProjectUpgradeParticipant.Action(IProjectUpgradeParticipant.Action.Type.EDIT, f);
         actions.add(action);
      }
      else
      {
         IProjectUpgradeParticipant.Action action = new IProjectUpgradeParticipant.Action(IProjectUpgradeParticipant.Action.Type.CREATE, f);
         actions.add(action);
      }
      
      // The remaining four settings files are listed as edited unconditionally, whether or not
      // they exist.
      f = project.getFile(CORE_PREFS_FILE);
      actions.add(new IProjectUpgradeParticipant.Action(IProjectUpgradeParticipant.Action.Type.EDIT, f));
      
      f = project.getFile(APT_CORE_PREFS_FILE);
      actions.add(new IProjectUpgradeParticipant.Action(IProjectUpgradeParticipant.Action.Type.EDIT, f));
      
      f = project.getFile(VALIDATION_PREFS_FILE);
      actions.add(new IProjectUpgradeParticipant.Action(IProjectUpgradeParticipant.Action.Type.EDIT, f));
      
      f = project.getFile(RESOURCES_PREFS_FILE);
      actions.add(new IProjectUpgradeParticipant.Action(IProjectUpgradeParticipant.Action.Type.EDIT, f));
   }
   
   @Override
   public void execute(IProject project, IProgressMonitor monitor) throws CoreException
   {
      try
      {
         IEclipsePreferences root = getProjectPrefsRoot(project);
         // Repeats the check test, so execute does nothing on an already upgraded project.
         if (root.nodeExists(OLD_CONTEXT_ID))
         {
            Preferences oldPrefsNode = root.node(OLD_CONTEXT_ID + "/informants");
            Preferences newPrefsNode = root.node(NEW_CONTEXT_ID + "/informants");
            String[] oldKeys = oldPrefsNode.keys();
            for (int i=0;i<oldKeys.length;i++)
            {
               String oldValue = oldPrefsNode.get(oldKeys[i], null);
               
               // The key gets only its first prefix occurrence replaced, while the value, which
               // may hold several class names, gets every occurrence replaced:
               // "com.bea.wlw.x.A,com.bea.wlw.y.B," becomes
               // "com.bea.workshop.x.A,com.bea.workshop.y.B,".
               String newKey = oldKeys[i].replaceFirst(OLD_PREFIX, NEW_PREFIX);
               String newValue = oldValue.replaceAll(OLD_PREFIX, NEW_PREFIX);
               newPrefsNode.put(newKey, newValue);
            }
            // Removing the old node and flushing the root persists both the new entries and the
            // removal before the old file is deleted.
            root.node(OLD_CONTEXT_ID).removeNode();
            root.flush();
            IFile oldPrefsFile = project.getFile(OLD_PREFS_FILE);
            // Forced delete, with no progress monitor passed.
            oldPrefsFile.delete(true, null);
         }
      }
      catch (BackingStoreException e)
      {
         throw convert(e);
      }
   }
   
   private static IEclipsePreferences getProjectPrefsRoot(IProject project)
   {
      // The empty path gives the project scope's root node, whose children are the per-qualifier
      // nodes read and written above.
      return new ProjectScope(project).getNode("");
   }
   
   private static CoreException convert(BackingStoreException e)
   {
      // Wraps the failure in the plugin's error status so it fits the CoreException that check and
      // execute declare.
      IStatus status = InformantPlugin.createErrorStatus(Resources.backingStoreException, e);
      return new CoreException(status);
   }
   
   /**
    * Message holder; NLS fills its public static String fields from the bundle named by the outer
    * class's qualified name.
    */
   private static final class Resources extends NLS
   {
      static { initializeMessages(InformantUpgradeParticipant.class.getName(), Resources.class); }
      
      /**
       * Message that convert puts in the status for preference store failures.
       */
      public static String backingStoreException;
   }
}
