package oblato.shared.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

/**
 * Both helpers prepend this module's root, so pass a relative path such as
 * "font/NotoSans-Bold.ttf" without a leading slash.
 */
public object Res {
  /**
   * Reads the content of the resource file at the given path relative to this module's resources.
   */
  @ExperimentalResourceApi
  public suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/oblato.shared.generated.resources/" + path)

  /**
   * Returns the URI string of the resource file at the given path relative to this module's resources.
   */
  @ExperimentalResourceApi
  public fun getUri(path: String): String =
      getResourceUri("composeResources/oblato.shared.generated.resources/" + path)

  /**
   * Empty holders that accessors such as Res.font.NotoSans_Bold extend.
   */
  public object drawable

  public object string

  public object array

  public object plurals

  public object font
}
