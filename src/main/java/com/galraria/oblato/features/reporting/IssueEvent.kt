package com.galraria.oblato.features.reporting

/**
 * Adds no members to OblaToEvent; it only narrows the type.
 */
interface IssueEvent: OblaToEvent
