/*
 * Exposes seven Noto Sans weights as extension properties on Res.font and supplies the factory
 * functions that build them. Each property reads the matching field of CommonMainFont0, whose lazy
 * delegate calls the factory here once. Each factory pairs an id of the form font:Name with a
 * single ResourceItem. That item has an empty qualifier set and a path under the same
 * composeResources prefix that Res.readBytes and Res.getUri prepend.
 */
package oblato.shared.generated.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Only the first read of this getter runs init_NotoSans_Black, through the lazy field it forwards
 * to.
 */
public val Res.font.NotoSans_Black: FontResource
  get() = CommonMainFont0.NotoSans_Black

/**
 * The id uses an underscore where the file name uses a hyphen, so the two strings must be kept in
 * step by hand when either changes.
 */
@OptIn(InternalResourceApi::class)
internal fun init_NotoSans_Black(): FontResource = FontResource(
  "font:NotoSans_Black",
    setOf(
      ResourceItem(setOf(),
    "composeResources/oblato.shared.generated.resources/font/NotoSans-Black.ttf", -1, -1),
    )
)

public val Res.font.NotoSans_Bold: FontResource
  get() = CommonMainFont0.NotoSans_Bold

@OptIn(InternalResourceApi::class)
internal fun init_NotoSans_Bold(): FontResource = FontResource(
  "font:NotoSans_Bold",
    setOf(
      ResourceItem(setOf(),
    "composeResources/oblato.shared.generated.resources/font/NotoSans-Bold.ttf", -1, -1),
    )
)

public val Res.font.NotoSans_ExtraLight: FontResource
  get() = CommonMainFont0.NotoSans_ExtraLight

@OptIn(InternalResourceApi::class)
internal fun init_NotoSans_ExtraLight(): FontResource = FontResource(
  "font:NotoSans_ExtraLight",
    setOf(
      ResourceItem(setOf(),
    "composeResources/oblato.shared.generated.resources/font/NotoSans-ExtraLight.ttf", -1, -1),
    )
)

public val Res.font.NotoSans_Light: FontResource
  get() = CommonMainFont0.NotoSans_Light

@OptIn(InternalResourceApi::class)
internal fun init_NotoSans_Light(): FontResource = FontResource(
  "font:NotoSans_Light",
    setOf(
      ResourceItem(setOf(),
    "composeResources/oblato.shared.generated.resources/font/NotoSans-Light.ttf", -1, -1),
    )
)

public val Res.font.NotoSans_Regular: FontResource
  get() = CommonMainFont0.NotoSans_Regular

@OptIn(InternalResourceApi::class)
internal fun init_NotoSans_Regular(): FontResource = FontResource(
  "font:NotoSans_Regular",
    setOf(
      ResourceItem(setOf(),
    "composeResources/oblato.shared.generated.resources/font/NotoSans-Regular.ttf", -1, -1),
    )
)

public val Res.font.NotoSans_SemiBold: FontResource
  get() = CommonMainFont0.NotoSans_SemiBold

@OptIn(InternalResourceApi::class)
internal fun init_NotoSans_SemiBold(): FontResource = FontResource(
  "font:NotoSans_SemiBold",
    setOf(
      ResourceItem(setOf(),
    "composeResources/oblato.shared.generated.resources/font/NotoSans-SemiBold.ttf", -1, -1),
    )
)

public val Res.font.NotoSans_Thin: FontResource
  get() = CommonMainFont0.NotoSans_Thin

/**
 * Like the other factories, this returns a new FontResource on each call; the caching lives in
 * CommonMainFont0.
 */
@OptIn(InternalResourceApi::class)
internal fun init_NotoSans_Thin(): FontResource = FontResource(
  "font:NotoSans_Thin",
    setOf(
      ResourceItem(setOf(),
    "composeResources/oblato.shared.generated.resources/font/NotoSans-Thin.ttf", -1, -1),
    )
)
