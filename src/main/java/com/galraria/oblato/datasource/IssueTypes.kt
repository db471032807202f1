/*
 * Holds string constants naming work-item fields by their dotted reference names. They sit on a
 * companion object so callers can use them as compile-time keys without creating an instance.
 */
package com.galraria.oblato.datasource

/**
 * The class has no instance members, and only the companion's const values are used.
 */
public class IssueTypes {
    public companion object {
        public const val TITLE: String = "System.Title"
        public const val TYPE: String = "System.WorkItemType"
        public const val SYSTEM_INFO: String = "Microsoft.VSTS.TCM.SystemInfo"
        public const val REPRO_STEPS: String = "Microsoft.VSTS.TCM.ReproSteps"
        public const val PRIORITY: String = "Microsoft.VSTS.Common.Priority"
        public const val SEVERITY: String = "Microsoft.VSTS.Common.Severity"
        public const val FOUND_IN: String = "Microsoft.VSTS.Build.FoundIn"
        /**
         * Names a count field, while ATTACHED_FILES below names the files themselves; the two keys
         * differ only by suffix.
         */
        public const val ATTACHED_FILE_COUNT: String = "System.AttachedFileCount"
        public const val ATTACHED_FILES: String = "System.AttachedFiles"
        public const val AREA_PATH: String = "System.AreaPath"
        public const val CREATED_DATE: String = "System.CreatedDate"
        public const val CREATED_BY: String = "System.CreatedBy"
        public const val ACTIVATED_BY: String = "Microsoft.VSTS.Common.ActivatedBy"
        public const val ASSIGNED_TO: String = "System.AssignedTo"
        public const val TAGS: String = "System.Tags"
        public const val STATE: String = "System.State"
    }
}
