/*
 * Holds this module's drawable resources; each is built by its init function on first access and
 * the same instance is returned afterward.
 */
package oblato.shared.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi

@OptIn(InternalResourceApi::class)
internal object CommonMainDrawable0 {
  public val oblato_logo: DrawableResource by 
      lazy { init_oblato_logo() }

  public val ic_close: DrawableResource by 
      lazy { init_ic_close() }
}
