/*
 * Caches one FontResource per Noto Sans weight and builds each one lazily through its init
 * function the first time it is read. The Res.font extension properties read these fields, so
 * every access returns the same instance.
 */
package oblato.shared.generated.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi

@OptIn(InternalResourceApi::class)
internal object CommonMainFont0 {
  public val NotoSans_Black: FontResource by 
      lazy { init_NotoSans_Black() }

  public val NotoSans_Bold: FontResource by 
      lazy { init_NotoSans_Bold() }

  public val NotoSans_ExtraLight: FontResource by 
      lazy { init_NotoSans_ExtraLight() }

  public val NotoSans_Light: FontResource by 
      lazy { init_NotoSans_Light() }

  public val NotoSans_Regular: FontResource by 
      lazy { init_NotoSans_Regular() }

  public val NotoSans_SemiBold: FontResource by 
      lazy { init_NotoSans_SemiBold() }

  public val NotoSans_Thin: FontResource by 
      lazy { init_NotoSans_Thin() }
}
