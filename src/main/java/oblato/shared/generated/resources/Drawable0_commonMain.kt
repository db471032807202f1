/*
 * Exposes two drawables as Res.drawable extension properties that read lazy fields of
 * CommonMainDrawable0, whose first access calls the matching init function here to build the
 * DrawableResource.
 */
package oblato.shared.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Every read returns the one cached instance, so init_oblato_logo runs only once.
 */
public val Res.drawable.oblato_logo: DrawableResource
  get() = CommonMainDrawable0.oblato_logo

/**
 * With one unqualified item, every locale, theme and density resolves to this single XML file.
 */
@OptIn(InternalResourceApi::class)
internal fun init_oblato_logo(): DrawableResource = DrawableResource(
  "drawable:oblato_logo",
    setOf(
      ResourceItem(setOf(),
    "composeResources/oblato.shared.generated.resources/drawable/oblato_logo.xml", -1, -1),
    )
)

public val Res.drawable.ic_close: DrawableResource
  get() = CommonMainDrawable0.ic_close

/**
 * Differs from init_oblato_logo only in id and path; a new drawable also needs its own lazy field
 * in CommonMainDrawable0.
 */
@OptIn(InternalResourceApi::class)
internal fun init_ic_close(): DrawableResource = DrawableResource(
  "drawable:ic_close",
    setOf(
      ResourceItem(setOf(),
    "composeResources/oblato.shared.generated.resources/drawable/ic_close.xml", -1, -1),
    )
)
