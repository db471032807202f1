/*
 * Exposes string resources as extensions on Res.string; each getter reads the cached value in
 * CommonMainString0, whose lazy delegate calls the matching init function below.
 */
package oblato.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Each item points at one line of strings.commonMain.cvr by its byte offset and length.
 */
public val Res.string.common_error_description: StringResource
  get() = CommonMainString0.common_error_description

/**
 * With an empty qualifier set, this single item applies under every configuration; it reads 84
 * bytes starting at offset 60.
 */
@OptIn(InternalResourceApi::class)
internal fun init_common_error_description(): StringResource = StringResource(
  "string:common_error_description", "common_error_description",
    setOf(
      ResourceItem(setOf(),
    "composeResources/oblato.shared.generated.resources/values/strings.commonMain.cvr", 60, 84),
    )
)

public val Res.string.permission_error_header: StringResource
  get() = CommonMainString0.permission_error_header

/**
 * Reads the first 59 bytes of the same file, which end just before the description entry begins at
 * offset 60.
 */
@OptIn(InternalResourceApi::class)
internal fun init_permission_error_header(): StringResource = StringResource(
  "string:permission_error_header", "permission_error_header",
    setOf(
      ResourceItem(setOf(),
    "composeResources/oblato.shared.generated.resources/values/strings.commonMain.cvr", 0, 59),
    )
)
