/*
 * Holds the string resources as lazy properties, so each StringResource is built by its init
 * function once, on first read.
 */
package oblato.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.StringResource

@OptIn(InternalResourceApi::class)
internal object CommonMainString0 {
  public val common_error_description: StringResource by 
      lazy { init_common_error_description() }

  public val permission_error_header: StringResource by 
      lazy { init_permission_error_header() }
}
