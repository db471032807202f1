/*
 * Models reportable issues as a sealed hierarchy of mutable bug and feature-request data classes
 * that share a description and tags.
 */
package com.galraria.oblato.features.reporting

sealed class Issue(
    open var description: String = "",
    open var tags: List<String> = listOf(),
) {

    data class Bug(
        override var description: String = "",
        override var tags: List<String> = listOf(),
        var stepsToReproduce: List<String> = listOf(),
        var priority: String = "",
        var severity: String = "",
        var path: String = ""
    ) : Issue(description, tags)


    /**
     * Only the description is passed up, so tags stays an empty list.
     */
    data class FeatureRequest(
        override var description: String = "",
    ) : Issue(description)
}
